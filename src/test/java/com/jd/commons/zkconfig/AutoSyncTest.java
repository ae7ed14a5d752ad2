/*
 * Runs AutoSyncGsonNode and AutoSyncGsonMap against an in-process ZooKeeper test server and checks
 * that they keep Gson-decoded copies of znode data current. One ZooKeeper handle is opened before
 * all tests and closed after them; each test uses its own paths, so the persistent znodes one
 * leaves behind do not disturb the other. Changes are made through the raw handle and then waited
 * for with eventually, since the synced objects pick them up asynchronously after their first
 * await.
 */
package com.jd.commons.zkconfig;

import com.google.gson.Gson;
import com.jd.commons.zkconfig.nodes.AutoSyncGsonMap;
import com.jd.commons.zkconfig.single.AutoSyncGsonNode;
import org.apache.curator.test.TestingServer;
import org.apache.zookeeper.CreateMode;
import org.apache.zookeeper.ZooDefs;
import org.apache.zookeeper.ZooKeeper;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.time.Duration;

import static com.jd.soa.TestUtil.eventually;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

class AutoSyncTest {

    /**
     * Gson target type; its field names match the JSON keys written to the znodes.
     */
    static class Conf {
        String name;
        int size;
    }

    static TestingServer server;
    static ZooKeeper zk;

    @BeforeAll
    static void start() throws Exception {
        server = new TestingServer(true);
        // 10000 ms session timeout and a watcher that ignores every event.
        zk = new ZooKeeper(server.getConnectString(), 10000, e -> { });
    }

    @AfterAll
    static void stop() throws Exception {
        zk.close();
        server.close();
    }

    /**
     * ZooKeeper refuses the create if the node exists or its parent is missing, so parents are
     * created first.
     */
    static void create(String path, String data) throws Exception {
        zk.create(path, data.getBytes(UTF_8), ZooDefs.Ids.OPEN_ACL_UNSAFE, CreateMode.PERSISTENT);
    }

    @Test
    void nodeFollowsItsZnode() throws Exception {
        create("/conf", "{\"name\":\"a\",\"size\":1}");
        AutoSyncGsonNode<Conf> node = new AutoSyncGsonNode<>(zk, "/conf", UTF_8, new Gson(), Conf.class);
        // await returns after the first load, so getObject already holds the decoded content.
        node.await();
        assertEquals("a", node.getObject().name);

        // Version -1 makes the update unconditional.
        zk.setData("/conf", "{\"name\":\"b\",\"size\":2}".getBytes(UTF_8), -1);
        eventually(() -> node.getObject().size == 2);
        assertEquals("b", node.getObject().name);
    }

    @Test
    void mapFollowsChildren() throws Exception {
        create("/confs", "");
        create("/confs/x", "{\"name\":\"x\",\"size\":1}");
        create("/confs/y", "{\"name\":\"y\",\"size\":2}");
        AutoSyncGsonMap<Conf> map = new AutoSyncGsonMap<>(zk, "/confs", UTF_8, new Gson(), Conf.class);
        map.await();
        // The map is keyed by child name, so "x" and "y" give two entries.
        assertEquals(2, map.getValueMap().size());

        create("/confs/z", "{\"name\":\"z\",\"size\":3}");
        eventually(() -> map.getValueMap().containsKey("z"));
        zk.delete("/confs/x", -1);
        eventually(() -> !map.getValueMap().containsKey("x"));
        zk.setData("/confs/y", "{\"name\":\"y\",\"size\":5}".getBytes(UTF_8), -1);
        eventually(() -> map.getValueMap().get("y").size == 5);

        // a parent not created yet: an empty map, that follows the parent once it is there
        AutoSyncGsonMap<Conf> later = new AutoSyncGsonMap<>(zk, "/later", UTF_8, new Gson(), Conf.class);
        // await must return although /later does not exist yet; the preemptive timeout fails the
        // test instead of hanging past 10 s.
        assertTimeoutPreemptively(Duration.ofSeconds(10), later::await);
        assertTrue(later.getValueMap().isEmpty());
        create("/later", "");
        create("/later/a", "{\"name\":\"a\",\"size\":1}");
        eventually(() -> later.getValueMap().containsKey("a"));
    }
}
