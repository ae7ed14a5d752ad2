/*
 * Runs Cluster against two redis-servers. Multi-key commands and pipelines must split their keys
 * across the shards and return answers in the caller's order. When one shard is down,
 * mGetPartReturn must report what the live shard answered. jRange, jRevrange and scan must cover
 * both shards. Direct Jedis connections to each port show where keys actually landed, without
 * going through the client.
 */
package com.jd.jim.cli;

import com.jd.jim.cli.driver.exception.InvalidApiUsageException;
import com.jd.jim.cli.driver.types.KeyScanResult;
import com.jd.jim.cli.driver.types.ScanOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import redis.clients.jedis.Jedis;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * J3 multi-shard fan-out, J4 pipelining and J7 key-range listing / bucket scan over two shards
 * (two redis-servers, buckets 0-8191 and 8192-16383).
 */
class ClusterShardsTest {

    private static final RedisServers servers = new RedisServers();
    /**
     * Start order matters: ports[0] is checked as SHARD-1 and ports[1] as SHARD-2 in the jRange
     * test.
     */
    private static int[] ports;
    private static Cluster cluster;

    @BeforeAll
    static void start() throws Exception {
        ports = new int[] {servers.start(), servers.start()};
        cluster = servers.client(ports);
    }

    @AfterAll
    static void stop() throws Exception {
        servers.close();
    }

    private static Set<String> keysOn(int port, String pattern) {
        try (Jedis jedis = new Jedis("127.0.0.1", port)) {
            return jedis.keys(pattern);
        }
    }

    private static String[] keys(String prefix, int n) {
        String[] keys = new String[n];
        for (int i = 0; i < n; i++) {
            keys[i] = prefix + i;
        }
        return keys;
    }

    @Test
    void multiKeyCommandsSpanBothShards() {
        String[] keys = keys("fan:", 20);
        Map<String, String> values = new LinkedHashMap<>();
        for (String key : keys) {
            values.put(key, "v-" + key);
        }
        cluster.mSetString(values);
        Set<String> first = keysOn(ports[0], "fan:*");
        Set<String> second = keysOn(ports[1], "fan:*");
        // Twenty keys must land on both servers and add up to 20, so neither shard got them all
        // and none were lost.
        assertTrue(!first.isEmpty() && !second.isEmpty(), "keys on both shards");
        assertEquals(20, first.size() + second.size());

        // mGet and mGetPartReturn must both answer in argument order even though the values come
        // from two shards.
        assertEquals(new ArrayList<>(values.values()), cluster.mGet(keys));
        assertEquals(new ArrayList<>(values.values()), cluster.mGetPartReturn(keys));

        Map<byte[], byte[]> raw = new LinkedHashMap<>();
        raw.put("fan:raw1".getBytes(), "r1".getBytes());
        raw.put("fan:raw2".getBytes(), "r2".getBytes());
        cluster.mSet(raw);
        assertArrayEquals("r2".getBytes(), cluster.mGet("fan:raw1".getBytes(), "fan:raw2".getBytes()).get(1));

        // del sums the counts from both shards.
        assertEquals(20L, cluster.del(keys));
        for (String value : cluster.mGet(keys)) {
            assertNull(value);
        }
    }

    @Test
    void mGetPartReturnKeepsTheAnswersOfLiveShards() throws Exception {
        // A separate pair of servers is used so that stopping one leaves the shared cluster
        // intact.
        try (RedisServers more = new RedisServers()) {
            int live = more.start();
            int dead = more.start();
            Cluster client = more.client(live, dead);
            String[] keys = keys("part:", 10);
            for (String key : keys) {
                client.set(key, "v-" + key);
            }
            // Stops the second server, the one started as dead.
            more.stop(1);
            // The exception still carries the values the live shard returned, keyed by key name.
            MultiKeysReturnException e = assertThrows(MultiKeysReturnException.class, () -> client.mGetPartReturn(keys));
            Map<?, ?> partial = e.getDetailTrace().getPartReturnValue();
            try (Jedis jedis = new Jedis("127.0.0.1", live)) {
                Set<String> liveKeys = jedis.keys("part:*");
                // Exactly the keys stored on the live server come back, and none from the stopped
                // one.
                assertEquals(liveKeys, partial.keySet());
                for (String key : liveKeys) {
                    assertEquals("v-" + key, partial.get(key));
                }
            }
        }
    }

    @Test
    void pipelineReturnsResultsInCallOrder() {
        cluster.set("pipe:a", "1");
        PipelineClient pipeline = cluster.pipelineClient();
        String[] counters = keys("pipe:n", 6);
        for (String counter : counters) {
            pipeline.incr(counter.getBytes());
        }
        pipeline.get("pipe:a".getBytes());
        pipeline.rPush("pipe:a".getBytes(), "x".getBytes());
        pipeline.incrBy(counters[0].getBytes(), 10);
        pipeline.get("pipe:none".getBytes());
        List<Object> results = pipeline.flushAndReturnAll();

        // Ten queued calls give ten results: six incr, then get, rPush, incrBy and get.
        assertEquals(10, results.size());
        for (int i = 0; i < counters.length; i++) {
            assertEquals(1L, results.get(i));
        }
        assertArrayEquals("1".getBytes(), (byte[]) results.get(6));
        // The rPush on a string key fails. Its exception is returned in its own slot instead of
        // being thrown, which leaves the later results in place.
        assertTrue(results.get(7) instanceof InvalidApiUsageException, "WRONGTYPE error in its place");
        // counters[0] was 1 after the first incr, so incrBy 10 gives 11.
        assertEquals(11L, results.get(8));
        assertNull(results.get(9));
        assertEquals("11", cluster.get(counters[0]));
        Set<String> counterKeys = new HashSet<>(keysOn(ports[0], "pipe:n*"));
        // Some but not all of the counter keys are on the first server, so the pipeline spanned
        // both shards.
        assertTrue(!counterKeys.isEmpty() && counterKeys.size() < counters.length, "pipeline spans both shards");
    }

    @Test
    void jRangeListsKeysOfEachShardInLexicalOrder() {
        for (String key : Arrays.asList("jr:a", "jr:b", "jr:c", "jr:d", "jr:e", "jr:f", "jr:g", "jr:h")) {
            cluster.set(key, "v");
        }
        // Both bounds are inclusive, giving b through f, grouped by shard name.
        Map<String, Set<String>> range = cluster.jRange("jr:b", "jr:f");
        assertEquals(new HashSet<>(Arrays.asList("SHARD-1", "SHARD-2")), range.keySet());
        Set<String> all = new TreeSet<>();
        for (Map.Entry<String, Set<String>> shard : range.entrySet()) {
            List<String> listed = new ArrayList<>(shard.getValue());
            // Each shard's list must already be in sorted order.
            assertEquals(new ArrayList<>(new TreeSet<>(listed)), listed);
            int port = "SHARD-1".equals(shard.getKey()) ? ports[0] : ports[1];
            assertTrue(keysOn(port, "jr:*").containsAll(listed));
            all.addAll(listed);
        }
        assertEquals(new TreeSet<>(Arrays.asList("jr:b", "jr:c", "jr:d", "jr:e", "jr:f")), all);

        Set<String> exclusive = new TreeSet<>();
        // A leading "(" makes that bound exclusive, so b and f drop out.
        cluster.jRange("(jr:b", "(jr:f").values().forEach(exclusive::addAll);
        assertEquals(new TreeSet<>(Arrays.asList("jr:c", "jr:d", "jr:e")), exclusive);

        Set<String> firstOfEach = new TreeSet<>();
        for (Set<String> keys : cluster.jRange("jr:a", "", 0, 1).values()) {
            // With these arguments each shard returns at most one key, and across shards the
            // smallest key, jr:a, must still be found.
            assertTrue(keys.size() <= 1);
            firstOfEach.addAll(keys);
        }
        assertTrue(firstOfEach.contains("jr:a"));

        for (Set<String> keys : cluster.jRevrange("jr:h", "jr:a").values()) {
            List<String> listed = new ArrayList<>(keys);
            // jRevrange lists each shard's keys in descending order.
            List<String> descending = new ArrayList<>(new TreeSet<>(listed).descendingSet());
            assertEquals(descending, listed);
        }
    }

    @Test
    void bucketScanVisitsEveryKeyOnce() {
        Set<String> written = new HashSet<>(Arrays.asList(keys("scan:", 30)));
        for (int i = 0; i < 30; i++) {
            written.add("scan:{t" + i + "}x" + i); // routed by its tag (key tags are on)
        }
        for (String key : written) {
            cluster.set(key, "v");
        }
        // other:1 does not match scan:* and must not appear.
        cluster.set("other:1", "v");
        List<String> seen = new ArrayList<>();
        // A null cursor starts the scan, and the loop stops on isFinished rather than on any
        // particular cursor value.
        String cursor = null;
        KeyScanResult<String> page;
        do {
            page = cluster.scan(cursor, ScanOptions.scanOptions().match("scan:*").count(5));
            seen.addAll(page.getResult());
            cursor = page.getCursor();
        } while (!page.isFinished());
        // Equal list and set sizes mean that none of the 60 written keys came back twice.
        assertEquals(written.size(), seen.size());
        assertEquals(written, new HashSet<>(seen));
        // A malformed cursor such as "bad" is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> cluster.scan("bad", ScanOptions.scanOptions()));
    }
}
