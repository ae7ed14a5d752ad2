/*
 * Outputs and map results share one list in the order added, and getResults hands out that live
 * list, not a copy.
 */
package com.jd.rec.nl.service.base.quartet.domain;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * collects what the operators produce: final outputs (OutputResult) and intermediate map results
 */
public class ResultCollection {
    private final List<MapResult> results = new ArrayList<>();

    public void addOutput(String name, String type, int subType, String key, byte[] value, Duration ttl) {
        // subType is kept as its decimal text, so 3 becomes "3".
        results.add(new OutputResult(name, type, String.valueOf(subType), key, value, ttl));
    }

    public <K, V> void addMapResult(String name, K key, V value) {
        results.add(new MapResult<>(name, key, value));
    }

    public List<MapResult> getResults() {
        return results;
    }
}
