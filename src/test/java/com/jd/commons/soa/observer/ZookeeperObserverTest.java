/*
 * Checks that ZookeeperObserver keeps a RoundRobinCluster in step with the children of one znode
 * path. The supplied function turns each child's data into a member. Creating, editing or deleting
 * a child through a separate ZooKeeper client must add, replace or drop that member. The observer
 * works asynchronously, so every check polls with eventually instead of asserting at once.
 */
package com.jd.commons.soa.observer;

import com.jd.commons.soa.cluster.container.RoundRobinCluster;
import org.apache.curator.test.TestingServer;
import org.apache.zookeeper.CreateMode;
import org.apache.zookeeper.ZooDefs;
import org.apache.zookeeper.ZooKeeper;
import org.junit.jupiter.api.Test;

import java.util.HashSet;
import java.util.Set;

import static com.jd.soa.TestUtil.eventually;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

class ZookeeperObserverTest {

    /**
     * Collects the members into a set so the comparison ignores round-robin order.
     */
    static Set<String> members(RoundRobinCluster<String, String> cluster) {
        Set<String> members = new HashSet<>();
        cluster.forEach(members::add);
        return members;
    }

    // S6: the cluster holds one object per child of the path, made from its content, through adds, edits and deletes
    @Test
    void clusterFollowsTheChildren() throws Exception {
        try (TestingServer server = new TestingServer(true)) {
            ZooKeeper zk = new ZooKeeper(server.getConnectString(), 10000, e -> { });
            zk.create("/servers", new byte[0], ZooDefs.Ids.OPEN_ACL_UNSAFE, CreateMode.PERSISTENT);
            zk.create("/servers/a", "A".getBytes(UTF_8), ZooDefs.Ids.OPEN_ACL_UNSAFE, CreateMode.PERSISTENT);

            RoundRobinCluster<String, String> cluster = new RoundRobinCluster<>();
            ZookeeperObserver<String, String> observer = new ZookeeperObserver<>(server.getConnectString(), 10000,
                    "/servers", cluster, content -> "client of " + content, UTF_8);
            eventually(() -> members(cluster).equals(Set.of("client of A")));

            zk.create("/servers/b", "B".getBytes(UTF_8), ZooDefs.Ids.OPEN_ACL_UNSAFE, CreateMode.PERSISTENT);
            eventually(() -> members(cluster).equals(Set.of("client of A", "client of B")));
            // Version -1 makes ZooKeeper accept the write whatever the node's current version is.
            // The edited content must replace the old member rather than add a second one.
            zk.setData("/servers/a", "A2".getBytes(UTF_8), -1);
            eventually(() -> members(cluster).equals(Set.of("client of A2", "client of B")));
            zk.delete("/servers/b", -1);
            eventually(() -> members(cluster).equals(Set.of("client of A2")));
            // With one member left, any key routes to it.
            assertEquals("client of A2", cluster.get("any"));

            observer.close();
            zk.close();
        }
    }
}
