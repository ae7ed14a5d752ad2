/*
 * Replicated writes against one master with one replica, both started once for the class. start
 * waits for the replica link to come up. It then adds the replica to the master instance in the
 * topology under copy id "s" and reads from that copy id. Plain reads therefore go to the replica,
 * while the sync writes go to the master and wait for replicas.
 */
package com.jd.jim.cli;

import com.jd.jim.cli.config.ClientConfig;
import com.jd.jim.cli.config.Topology;
import com.jd.jim.cli.driver.exception.InvalidApiUsageException;
import com.jd.jim.cli.driver.exception.SyncReplFailException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import redis.clients.jedis.Jedis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * J6: replicated writes (command + WAIT) on a master with one replica; reads go to the replica.
 */
class SyncReplTest {

    private static final RedisServers servers = new RedisServers();
    private static Cluster cluster;

    @BeforeAll
    static void start() throws Exception {
        // With a zero diskless sync delay, the replica's first sync is not held back.
        int master = servers.start("--repl-diskless-sync-delay", "0");
        int replica = servers.start("--replicaof", "127.0.0.1", String.valueOf(master));
        try (Jedis jedis = new Jedis("127.0.0.1", replica)) {
            // Polls up to 200 times at 50 ms, about 10 s, for master_link_status:up, and carries
            // on even if the link never comes up.
            for (int i = 0; i < 200 && !jedis.info("replication").contains("master_link_status:up"); i++) {
                Thread.sleep(50);
            }
        }
        Topology topology = RedisServers.topology(master);
        // The replica is attached under the master instance of the only shard, with copy id "s".
        topology.getShards().get(0).getMaster().getSlaves().add(new Topology.Instance("127.0.0.1", replica, "s"));
        ClientConfig.ReadStrategy readFromReplica = new ClientConfig.ReadStrategy();
        readFromReplica.setCopyIds("s");
        JimClientFactory factory = RedisServers.factory(topology);
        factory.setReadStrategy(readFromReplica);
        cluster = servers.client(factory);
    }

    @AfterAll
    static void stop() throws Exception {
        servers.close();
    }

    @Test
    void writeReturnsOnceTheReplicaHasIt() {
        // The two numbers are the replica count 1 and the timeout of 2000 ms. The get that follows
        // reads from the replica, so it returns v1 only if the write reached the replica.
        assertTrue(cluster.syncSet("r:a", "v1", 1, 2000));
        assertEquals("v1", cluster.get("r:a"));
        assertEquals(5L, cluster.syncIncrBy("r:n", 5, 1, 2000));
        assertEquals("5", cluster.get("r:n"));
        assertTrue(cluster.syncHSet("r:h", "f", "v", 1, 2000));
        assertEquals("v", cluster.hGet("r:h", "f"));
        assertEquals(1L, cluster.syncDel("r:a", 1, 2000));
        assertEquals(null, cluster.get("r:a"));
    }

    @Test
    void tooFewReplicasFailsAfterTheWrite() {
        // Asks for 2 replicas when only 1 exists. WAIT returns after 300 ms with 1, the exception
        // carries that count and the SET's own result, and the value stays written.
        SyncReplFailException e = assertThrows(SyncReplFailException.class,
                () -> cluster.syncSet("r:b", "v2", 2, 300));
        assertEquals(1, e.getSyncResult().getSyncNumber());
        assertEquals(Boolean.TRUE, e.getSyncResult().getOpResult());
        assertEquals("v2", cluster.get("r:b"));
    }

    @Test
    void setStoreCommandsWriteToTheMasterWhenReadsGoToTheReplica() {
        // All keys share the {r} tag, so every multi-key command hashes to one slot. The store and
        // move commands must reach the master even though reads go to the replica.
        assertEquals(2L, cluster.syncSAdd("{r}a", 1, 2000, "1", "2"));
        assertEquals(2L, cluster.sUnionStore("{r}u".getBytes(), "{r}a".getBytes()));
        assertEquals(2L, cluster.sInterStore("{r}i".getBytes(), "{r}a".getBytes(), "{r}u".getBytes()));
        assertEquals(0L, cluster.sDiffStore("{r}d".getBytes(), "{r}a".getBytes(), "{r}u".getBytes()));
        assertTrue(cluster.sMove("{r}a".getBytes(), "{r}m".getBytes(), "1".getBytes()));
    }

    @Test
    void serverErrorOfTheCommandIsThrown() {
        cluster.set("r:s", "text");
        // INCR on a non-numeric string is a server error. It must surface as
        // InvalidApiUsageException rather than as a replication failure.
        assertThrows(InvalidApiUsageException.class, () -> cluster.syncIncr("r:s", 1, 1000));
    }
}
