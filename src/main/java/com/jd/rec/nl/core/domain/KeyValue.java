package com.jd.rec.nl.core.domain;

import java.io.Serializable;

/**
 * a keyed message, as handed to keyed updaters and operator filters
 */
public class KeyValue<K, V> implements Serializable {
    private final K key;
    private final V value;

    public KeyValue(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }

    @Override
    public String toString() {
        return key + "->" + value;
    }
}
