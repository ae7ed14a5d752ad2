/*
 * Runs the data commands of Cluster against one redis-server that is started in BeforeAll and
 * shared by every test. Each test uses its own key prefix so tests do not see each other's data.
 * Each test checks return values that follow from the commands before it. It also checks the
 * exceptions raised for wrong-type access, for multi-key commands whose keys share no tag, and for
 * a second restore onto an existing key.
 */
package com.jd.jim.cli;

import com.jd.jim.cli.driver.command.ListCommands.Position;
import com.jd.jim.cli.driver.exception.InvalidApiUsageException;
import com.jd.jim.cli.driver.exception.ScriptNotFoundException;
import com.jd.jim.cli.driver.types.DataType;
import com.jd.jim.cli.driver.types.DefaultStringTuple;
import com.jd.jim.cli.driver.types.ScanOptions;
import com.jd.jim.cli.driver.types.ScanResult;
import com.jd.jim.cli.driver.types.SortParameters;
import com.jd.jim.cli.driver.types.StringTuple;
import com.jd.jim.cli.driver.types.ZSetTuple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * J2: the data commands of {@link Cluster}, one test per command family, on one redis-server.
 */
class ClusterCommandsTest {

    private static final RedisServers servers = new RedisServers();
    private static Cluster cluster;

    @BeforeAll
    static void start() throws Exception {
        // servers.start() returns the port of the new server, and client builds a Cluster over it.
        cluster = servers.client(servers.start());
    }

    @AfterAll
    static void stop() throws Exception {
        servers.close();
    }

    @Test
    void keysAndExpiry() {
        cluster.set("k:a", "1");
        assertTrue(cluster.exists("k:a"));
        assertEquals(DataType.STRING, cluster.type("k:a"));
        assertEquals(DataType.NONE, cluster.type("k:none"));
        // Redis reports -1 for a key that exists without an expiry.
        assertEquals(-1L, cluster.ttl("k:a"));
        assertTrue(cluster.expire("k:a", 100, TimeUnit.SECONDS));
        long ttl = cluster.ttl("k:a");
        // Allows up to ten seconds to pass between expire and ttl.
        assertTrue(ttl > 90 && ttl <= 100, "ttl " + ttl);
        assertTrue(cluster.pExpire("k:a", 50, TimeUnit.SECONDS));
        // pTtl is in milliseconds, so 50 seconds is 50000.
        assertTrue(cluster.pTtl("k:a") <= 50000);
        assertTrue(cluster.persist("k:a"));
        assertEquals(-1L, cluster.ttl("k:a"));
        assertTrue(cluster.expireAt("k:a", new Date(System.currentTimeMillis() + 20000)));
        assertTrue(cluster.ttl("k:a") > 0);
        assertTrue(cluster.keys("k:*").contains("k:a"));
        assertEquals(1L, cluster.del("k:a"));
        assertFalse(cluster.exists("k:a"));
        // expire on a key that no longer exists returns false.
        assertFalse(cluster.expire("k:a", 10, TimeUnit.SECONDS));
    }

    @Test
    void strings() {
        cluster.set("s:a", "v1");
        assertEquals("v1", cluster.get("s:a"));
        assertEquals("v1", cluster.getSet("s:a", "v2"));
        // While the key exists, both setNX and set with true refuse to write; set with false
        // overwrites and reports true.
        assertFalse(cluster.setNX("s:a", "v3"));
        assertFalse(cluster.set("s:a", "v3", true));
        assertTrue(cluster.set("s:a", "v3", false));
        assertTrue(cluster.set("s:b", "x", 30, TimeUnit.SECONDS, true));
        assertTrue(cluster.pTtl("s:b") > 0);
        cluster.setEx("s:c", "y", 30, TimeUnit.SECONDS);
        assertTrue(cluster.ttl("s:c") > 0);
        assertEquals(1L, cluster.incr("s:n"));
        assertEquals(11L, cluster.incrBy("s:n", 10));
        // The double overload adds to the integer 11, giving 12.5.
        assertEquals(12.5, cluster.incrBy("s:n", 1.5));
        assertEquals(-1L, cluster.decr("s:m"));
        // A missing key counts from 0: decr gives -1, then decrBy 5 gives -6.
        assertEquals(-6L, cluster.decrBy("s:m", 5));
        assertEquals(5L, cluster.append("s:d", "hello"));
        // Both ends of the range are included: offsets 1 to 3 of "hello" are "ell".
        assertEquals("ell", cluster.getRange("s:d", 1, 3));
        cluster.setRange("s:d", "J", 0);
        assertEquals("Jello", cluster.get("s:d"));
        assertEquals(5L, cluster.strLen("s:d"));
        assertFalse(cluster.setBit("s:bits", 7, true));
        assertTrue(cluster.getBit("s:bits", 7));
        assertEquals(1L, cluster.bitCount("s:bits"));
        // A list command on the string key is expected to surface as InvalidApiUsageException.
        assertThrows(InvalidApiUsageException.class, () -> cluster.lPush("s:d", "x"));
    }

    @Test
    void lists() {
        assertEquals(3L, cluster.rPush("l:a", "a", "b", "c"));
        assertEquals(4L, cluster.lPush("l:a", "z"));
        assertEquals(Arrays.asList("z", "a", "b", "c"), cluster.lRange("l:a", 0, -1));
        // After lPush the list is z, a, b, c; inserting x before b gives z, a, x, b, c, length 5,
        // so index 2 is x.
        assertEquals(5L, cluster.lInsert("l:a", Position.BEFORE, "b", "x"));
        assertEquals("x", cluster.lIndex("l:a", 2));
        cluster.lSet("l:a", 0, "y");
        // lSet made the list y, a, x, b, c; a count of 0 removes every x, leaving y, a, b, c, and
        // lTrim 0..2 keeps y, a, b.
        assertEquals(1L, cluster.lRem("l:a", 0, "x"));
        cluster.lTrim("l:a", 0, 2);
        assertEquals(Arrays.asList("y", "a", "b"), cluster.lRange("l:a", 0, -1));
        assertEquals("y", cluster.lPop("l:a"));
        assertEquals("b", cluster.rPop("l:a"));
        // rPushX writes only to an existing list, so nothing is pushed and 0 comes back.
        assertEquals(0L, cluster.rPushX("l:none", "v"));
        // Both keys carry the {l} tag so they route alike; rPopLPush moves the tail, 2, into the
        // destination.
        cluster.rPush("{l}src", "1", "2");
        assertEquals("2", cluster.rPopLPush("{l}src", "{l}dst"));
        assertEquals(1L, cluster.lLen("{l}dst"));
    }

    @Test
    void hashes() {
        assertTrue(cluster.hSet("h:a", "f1", "v1"));
        // hSet returns true only for a new field, so overwriting f1 returns false. hSetNX does not
        // write at all, so f1 stays v1b.
        assertFalse(cluster.hSet("h:a", "f1", "v1b"));
        assertFalse(cluster.hSetNX("h:a", "f1", "v1c"));
        Map<String, String> more = new LinkedHashMap<>();
        more.put("f2", "v2");
        more.put("n", "1");
        cluster.hMSet("h:a", more);
        // hMGet answers in argument order, with null for the absent f3.
        assertEquals(Arrays.asList("v1b", "v2", null), cluster.hMGet("h:a", "f1", "f2", "f3"));
        assertEquals(6L, cluster.hIncrBy("h:a", "n", 5));
        // n started as "1": plus 5 is 6, plus 0.5 is 6.5.
        assertEquals(6.5, cluster.hIncrBy("h:a", "n", 0.5));
        assertEquals("v2", cluster.hGet("h:a", "f2"));
        assertTrue(cluster.hExists("h:a", "f2"));
        assertEquals(new HashSet<>(Arrays.asList("f1", "f2", "n")), cluster.hKeys("h:a"));
        assertEquals(3, cluster.hVals("h:a").size());
        assertEquals("v1b", cluster.hGetAll("h:a").get("f1"));
        assertEquals(1L, cluster.hDel("h:a", "f1"));
        assertEquals(2L, cluster.hLen("h:a"));
    }

    @Test
    void sets() {
        // {s}a = {1,2,3} and {s}b = {2,3,4}; the shared {s} tag is what lets the multi-key set
        // commands below run.
        assertEquals(3L, cluster.sAdd("{s}a", "1", "2", "3"));
        cluster.sAdd("{s}b", "2", "3", "4");
        assertTrue(cluster.sIsMember("{s}a", "1"));
        assertEquals(3L, cluster.sCard("{s}a"));
        assertEquals(new HashSet<>(Arrays.asList("2", "3")), cluster.sInter("{s}a", "{s}b"));
        assertEquals(4, cluster.sUnion("{s}a", "{s}b").size());
        assertEquals(Collections.singleton("1"), cluster.sDiff("{s}a", "{s}b"));
        assertEquals(2L, cluster.sInterStore("{s}c", "{s}a", "{s}b"));
        // {s}d = b minus a = {4}. sMove then adds 1, and after sRem only 1 is left for sPop.
        assertEquals(1L, cluster.sDiffStore("{s}d", "{s}b", "{s}a"));
        assertTrue(cluster.sMove("{s}a", "{s}d", "1"));
        assertEquals(new HashSet<>(Arrays.asList("1", "4")), cluster.sMembers("{s}d"));
        assertEquals(1L, cluster.sRem("{s}d", "4"));
        assertEquals("1", cluster.sPop("{s}d"));
        // Keys without a common tag are refused with UnsupportedOperationException, even though
        // one server holds both here.
        assertThrows(UnsupportedOperationException.class, () -> cluster.sInter("x1", "x2"));
    }

    @Test
    void sortedSets() {
        assertTrue(cluster.zAdd("z:a", 1.0, "one"));
        Set<StringTuple> tuples = new LinkedHashSet<>();
        tuples.add(new DefaultStringTuple("two", 2.0));
        tuples.add(new DefaultStringTuple("three", 3.0));
        // zAdd with tuples returns the count of newly added members, 2.
        assertEquals(2L, cluster.zAdd("z:a", tuples));
        assertEquals(Arrays.asList("one", "two", "three"), new ArrayList<>(cluster.zRange("z:a", 0, -1)));
        List<StringTuple> withScores = new ArrayList<>(cluster.zRangeWithScores("z:a", 0, 0));
        assertEquals("one", withScores.get(0).getValue());
        assertEquals(1.0, withScores.get(0).getScore());
        assertEquals(Arrays.asList("two", "three"), new ArrayList<>(cluster.zRangeByScore("z:a", 2, 3)));
        assertEquals(Arrays.asList("three", "two", "one"), new ArrayList<>(cluster.zRevRange("z:a", 0, -1)));
        assertEquals(1L, cluster.zRank("z:a", "two"));
        assertEquals(0L, cluster.zRevRank("z:a", "three"));
        // two's score goes from 2 to 5. zCount over 2..10 therefore covers two and three, and the
        // range 0..1.5 removes only one.
        assertEquals(5.0, cluster.zIncrBy("z:a", 3, "two"));
        assertEquals(5.0, cluster.zScore("z:a", "two"));
        assertEquals(2L, cluster.zCount("z:a", 2, 10));
        assertEquals(1L, cluster.zRemRangeByScore("z:a", 0, 1.5));
        assertEquals(1L, cluster.zRem("z:a", "three"));
        assertEquals(1L, cluster.zCard("z:a"));
        cluster.zAdd("z:lex", 0, "a");
        cluster.zAdd("z:lex", 0, "b");
        cluster.zAdd("z:lex", 0, "c");
        assertEquals(Arrays.asList("b", "c"), new ArrayList<>(cluster.zRangeByLex("z:lex", "b", "")));
        // In redis lex ranges "-" and "+" are the open lower and upper ends, so all three members
        // come back.
        assertEquals(Arrays.asList("a", "b", "c"), new ArrayList<>(cluster.zRangeByLex("z:lex", "-", "+")));
    }

    @Test
    void hyperLogLog() {
        // pfAdd returns 1 because the estimate changed; the repeated x is counted once, giving 3.
        assertEquals(1L, cluster.pfAdd("hll:a", "x", "y", "z", "x"));
        assertEquals(3L, cluster.pfCount("hll:a"));
    }

    @Test
    void sort() {
        cluster.rPush("sort:a", "3", "10", "2");
        // The default sort is numeric, so 10 comes last.
        assertEquals(Arrays.asList("2", "3", "10"), cluster.sort("sort:a"));
        // Descending order is 10, 3, 2; limit(1, 2) skips one and takes two, giving 3, 2.
        assertEquals(Arrays.asList("3", "2"), cluster.sort("sort:a", new SortParameters().desc().limit(1, 2)));
        // alpha compares as strings, so "10" sorts before "2".
        assertEquals(Arrays.asList("10", "2", "3"), cluster.sort("sort:a", new SortParameters().alpha()));
    }

    @Test
    void dumpAndRestore() {
        cluster.hSet("dump:a", "f", "v");
        byte[] dumped = cluster.dump("dump:a");
        // restore takes the serialized value from dump and applies the 60 second expiry.
        cluster.restore("dump:b", dumped, 60, TimeUnit.SECONDS);
        assertEquals("v", cluster.hGet("dump:b", "f"));
        assertTrue(cluster.ttl("dump:b") > 0);
        assertNull(cluster.dump("dump:none"));
        // dump:b already exists from the restore above, and a second restore onto it is expected
        // to fail.
        assertThrows(InvalidApiUsageException.class, () -> cluster.restore("dump:b", dumped, 0, TimeUnit.SECONDS));
    }

    @Test
    void scans() {
        Set<String> members = new HashSet<>();
        for (int i = 0; i < 300; i++) {
            members.add("m" + i);
        }
        cluster.sAdd("scan:set", members.toArray(new String[0]));
        Set<String> seen = new HashSet<>();
        long cursor = 0;
        // Pages until the server hands back cursor 0. count(50) is only a hint, so the set
        // comparison checks that every member was seen however the pages fell.
        do {
            ScanResult<String> page = cluster.sScan("scan:set", cursor, ScanOptions.scanOptions().count(50));
            seen.addAll(page.getResult());
            cursor = page.getCursor();
        } while (cursor != 0);
        assertEquals(members, seen);

        cluster.hSet("scan:hash", "f1", "v1");
        cluster.hSet("scan:hash", "g1", "w1");
        // match("f*") filters on field names, so g1 is left out and one entry remains.
        List<Map.Entry<String, String>> entries = cluster.hScan("scan:hash", 0, ScanOptions.scanOptions().match("f*"))
                .getResult();
        assertEquals(1, entries.size());
        assertEquals("v1", entries.get(0).getValue());

        cluster.zAdd("scan:zset", 2.5, "a");
        List<ZSetTuple> tuples = cluster.zScan("scan:zset", 0, ScanOptions.scanOptions()).getResult();
        // zScan tuples hold the member as bytes.
        assertArrayEquals("a".getBytes(), tuples.get(0).getValue());
        assertEquals(2.5, tuples.get(0).getScore());
    }

    @Test
    void scripts() {
        String sha = cluster.scriptLoad("return redis.call('incrby', KEYS[1], ARGV[1])");
        assertEquals(5L, cluster.evalsha(sha, Collections.singletonList("lua:a"), Collections.singletonList("5"), false));
        // The key keeps its value between calls: 5 plus 2 is 7.
        assertEquals(7L, cluster.evalsha(sha, Collections.singletonList("lua:a"), Collections.singletonList("2"), false));
        String echo = cluster.scriptLoad("return {KEYS[1], ARGV[1]}");
        assertEquals(Arrays.asList("lua:b", "x"),
                cluster.evalsha(echo, Collections.singletonList("lua:b"), Collections.singletonList("x"), true));
        assertThrows(ScriptNotFoundException.class, () -> cluster.evalsha("0000000000000000000000000000000000000000",
                Collections.singletonList("lua:a"), Collections.<String>emptyList(), false));
    }

    @Test
    void objects() {
        ArrayList<Object> value = new ArrayList<>(Arrays.asList("a", 1, 2.5));
        cluster.setObject("obj:a", value);
        assertEquals(value, cluster.getObject("obj:a"));
        // A missing key reads back as null rather than throwing.
        assertNull(cluster.getObject("obj:none"));
    }
}
