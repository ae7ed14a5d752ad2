package com.jd.rec.nl.service.base.quartet.domain;

import java.io.Serializable;

/**
 * a key and value produced by an operator; not final (isFin() false) until an OutputResult
 */
public class MapResult<K, V> implements Serializable {
    protected String executorName;
    protected K key;
    protected V value;

    public MapResult(String executorName, K key, V value) {
        this.executorName = executorName;
        this.key = key;
        this.value = value;
    }

    public String getExecutorName() {
        return executorName;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }

    public boolean isFin() {
        return false;
    }
}
