/*
 * Places each value at many pseudo-random points on a ring of long hashes and routes a key to the
 * first point at or after its hash, skipping values whose recent load is above the average times a
 * threshold. nodeProjector records each value's points so that removal can clear them from the
 * sorted ring in shadowSpace. get charges one unit of load to the chosen value and keeps a trace
 * of it. Traces older than a minute, or beyond the newest thousand, are dropped and their load
 * subtracted, so load reflects recent traffic only. add, remove and get are synchronized on the
 * instance.
 */
package com.jd.commons.soa.loadbalancer;

import com.google.common.collect.Iterators;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * implements of consistent hashing with bounded loads.
 *
 * @param <V> 服务器定向
 * @param <K> 标识定向
 */
public class ConsistentLoadBoundedLoadbalancer<K, V> {

    private final Map<V, List<Long>> nodeProjector;
    private final SortedMap<Long, V> shadowSpace;
    private final Map<V, Long> loadMap;
    /**
     * Oldest first; each entry's load stays counted in totalLoad and loadMap until it is popped.
     */
    private final LinkedList<LoadTrace<V>> loadTraces;
    private long totalLoad = 0L;

    private final HashFunction<K> keyHashFunction;
    private final SaltHashFunction<V> valueHashFunction;
    private final int replicationFactor;
    private final double loadThreshold;

    private final long loadTraceExpiredTime = 60 * 1000L;
    private final long loadTraceMaxSize = 1000L;

    public ConsistentLoadBoundedLoadbalancer() {
        // Keys and values are spread by mix over their hashCode, and the replica index salts each
        // value's hash; each value gets 200 points, and the limit is 1.25 times the average load.
        this(key -> mix(Objects.hashCode(key)), (value, salt) -> mix(mix(Objects.hashCode(value)) + salt), 200, 1.25);
    }

    public ConsistentLoadBoundedLoadbalancer(HashFunction<K> keyHashFunction, SaltHashFunction<V> valueHashFunction, int replicationFactor, double loadThreshold) {
        this.keyHashFunction = keyHashFunction;
        this.valueHashFunction = valueHashFunction;
        this.replicationFactor = replicationFactor;
        this.loadThreshold = loadThreshold;

        this.shadowSpace = new TreeMap<>();
        this.nodeProjector = new HashMap<>();
        this.loadMap = new HashMap<>();
        this.loadTraces = new LinkedList<>();
    }


    public synchronized void add(V value) {
        if (nodeProjector.containsKey(value)) {
            throw new IllegalStateException("adding exists value " + value);
        }

        nodeProjector.put(value, new LinkedList<>());
        List<Long> shadowList = nodeProjector.get(value);
        for (int i = 0; i < replicationFactor; i++) {
            long hashCode = generateNewShadowHashCode(value, i);
            shadowSpace.put(hashCode, value);
            shadowList.add(hashCode);
        }
    }

    public synchronized void remove(V value) throws ValueNotFoundException {
        if (!nodeProjector.containsKey(value)) {
            throw new ValueNotFoundException(value);
        }
        List<Long> hashCodeList = nodeProjector.get(value);
        nodeProjector.remove(value);

        for (Long hashCode : hashCodeList) {
            shadowSpace.remove(hashCode);
        }
    }

    public synchronized V get(K key) {
        if (isEmpty()) {
            throw new NoSuchElementException("servers all down");
        }

        Iterator<V> nodeSequence = nodeSequenceAfterKey(key);
        // Average load per value times the threshold: 400 recent loads over 4 values at 1.25 gives
        // a limit of 125, so a value with load 126 is passed over.
        double loadLimit = ((double) totalLoad) / nodeProjector.size() * loadThreshold;
        V value;
        // Walks the ring clockwise from the key, wrapping to the start; a value with several
        // points may be tested more than once.
        do {
            value = nodeSequence.next();
        } while (loadMap.getOrDefault(value, 0L) > loadLimit);

        long now = System.currentTimeMillis();
        long load = 1L;
        totalLoad += load;
        loadMap.put(value, loadMap.getOrDefault(value, 0L) + load);
        loadTraces.addLast(new LoadTrace<>(load, now, value));

        // Trimming after recording keeps at most a thousand traces, each under a minute old, and
        // removes their load from both totals.
        while (!loadTraces.isEmpty() && (loadTraces.size() > loadTraceMaxSize || loadTraces.getFirst().tick + loadTraceExpiredTime < now)) {
            LoadTrace<V> trace = loadTraces.pop();
            totalLoad -= trace.load;
            loadMap.put(trace.value, loadMap.getOrDefault(trace.value, 0L) - trace.load);
        }

        return value;
    }

    public boolean isEmpty() {
        return shadowSpace.isEmpty();
    }

    private Iterator<V> nodeSequenceAfterKey(K key) {
        long hashCode = keyHashFunction.hash(key);
        // Points at or above the key's hash come first, then those below it, which closes the
        // ring.
        return Iterators.concat(shadowSpace.tailMap(hashCode).values().iterator(),
                                shadowSpace.headMap(hashCode).values().iterator());
    }

    private long generateNewShadowHashCode(V value, long i) {
        return valueHashFunction.hash(value, i);
    }

    /**
     * Scrambles the bits with xor-shifts and multiplications so that nearby hashCodes land far
     * apart on the ring.
     */
    private static long mix(long z) {
        z = (z ^ (z >>> 30)) * 0xbf58476d1ce4e5b9L;
        z = (z ^ (z >>> 27)) * 0x94d049bb133111ebL;
        return z ^ (z >>> 31);
    }

    public Set<V> getValues() {
        // Live key view of nodeProjector, so it reflects later adds and removes.
        return nodeProjector.keySet();
    }

    @FunctionalInterface
    public interface HashFunction<T> {
        long hash(T value);
    }


    @FunctionalInterface
    public interface SaltHashFunction<T> {
        long hash(T value, long i);
    }


    static class LoadTrace<V> {
        /**
         * 记录负载
         */
        private final long load;
        /**
         * 记录负载发生的时间
         */
        private final long tick;
        /**
         * 被记录负载的服务器
         */
        @SuppressWarnings("FieldCanBeLocal")
        private final V value;

        LoadTrace(long load, long tick, V value) {
            this.load = load;
            this.tick = tick;
            this.value = value;
        }
    }

    static class ConsistentLoadbalancerException extends Exception {
        ConsistentLoadbalancerException(String message) {
            super(message);
        }
    }

    public static class ValueNotFoundException extends ConsistentLoadbalancerException {
        ValueNotFoundException(Object missingValue) {
            super(String.format("can not found value \"%s\"", missingValue));
        }
    }
}
