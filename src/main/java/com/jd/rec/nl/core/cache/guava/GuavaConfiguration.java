package com.jd.rec.nl.core.cache.guava;

import java.io.Serializable;

/**
 * configuration of an in-memory Guava cache of K to V
 */
public class GuavaConfiguration<K, V> implements Serializable {
    public GuavaConfiguration() {
    }
}
