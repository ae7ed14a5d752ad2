/*
 * Tests ZookeeperClientFacade against an in-process ZooKeeper test server. It covers node
 * creation, existence checks, reads, writes and deletes, along with child and data listeners. It
 * also checks that an ephemeral node is gone for a new session once the session that made it
 * closes.
 */
package com.jd.si.zk;

import com.jd.thriftzookeeper.client.DataListener;
import org.apache.curator.test.TestingServer;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.jd.soa.TestUtil.eventually;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

class ZookeeperClientFacadeTest {

    // S8: nodes, data, children and the listeners on them; ephemeral nodes go with their session
    @Test
    void nodesDataAndListeners() throws Exception {
        try (TestingServer server = new TestingServer(true)) {
            ZookeeperClientFacade zk = new ZookeeperClientFacade(server.getConnectString(), 10000);
            assertTrue(zk.isConnected());
            // A missing parent gives null children, not an empty list.
            assertNull(zk.getChildren("/app"));

            List<List<String>> childEvents = new CopyOnWriteArrayList<>();
            // Adding a child listener on a path that does not exist yet returns null.
            assertNull(zk.addChildListener("/app", (path, children) -> childEvents.add(children)));
            // /app does not exist yet, and creating its child also brings it into being, since it
            // is listed below.
            zk.create("/app/conf", "v1".getBytes(UTF_8), false);
            // true makes this node ephemeral, bound to this facade's session.
            zk.create("/app/lock", new byte[0], true);
            assertTrue(zk.exists("/app/conf"));
            assertEquals(List.of("conf", "lock"), zk.getChildren("/app").stream().sorted().toList());
            // Listener events arrive asynchronously, so eventually polls until the latest event
            // lists both children.
            eventually(() -> !childEvents.isEmpty() && childEvents.get(childEvents.size() - 1).size() == 2);

            Map<String, String> data = new ConcurrentHashMap<>();
            zk.addDataListener("/app/conf", new DataListener() {
                public void dataChanged(String path, byte[] value) {
                    data.put(path, new String(value, UTF_8));
                }

                public void dataDeleted(String path) {
                    data.put(path, "deleted");
                }
            });
            // The first write moves the node's version from 0 to 1.
            assertEquals(1, zk.writeData("/app/conf", "v2".getBytes(UTF_8)).getVersion());
            assertEquals("v2", new String(zk.getNodeValue("/app/conf"), UTF_8));
            eventually(() -> "v2".equals(data.get("/app/conf")));
            zk.delete("/app/conf");
            eventually(() -> "deleted".equals(data.get("/app/conf")));
            // A deleted node reads back as null.
            assertNull(zk.getNodeValue("/app/conf"));
            zk.close();

            ZookeeperClientFacade other = new ZookeeperClientFacade(server.getConnectString(), 10000);
            // The ephemeral /app/lock went with the closed session, while /app remains and now has
            // an empty child list.
            assertFalse(other.exists("/app/lock"));
            assertEquals(List.of(), other.getChildren("/app"));
            other.close();
        }
    }
}
