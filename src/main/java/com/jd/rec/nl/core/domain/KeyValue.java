package com.jd.rec.nl.core.domain;

import java.io.Serializable;

/**
 * a keyed message, as handed to keyed updaters and operator filters
 */
public class KeyValue<K, V> implements Serializable {
}
