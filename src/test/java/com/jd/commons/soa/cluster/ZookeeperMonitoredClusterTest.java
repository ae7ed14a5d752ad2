/*
 * Runs an in-process ZooKeeper and two Thrift servers, one speaking TBinaryProtocol and one
 * TCompactProtocol, each answering with its own name. Znodes under a watched path hold JSON with
 * the ip, port and optional protocol of a server. Each test watches its own path with a
 * ZookeeperMonitored cluster and calls through it. The tests check routing with every container
 * type, removal of a server whose znode is deleted, skipping of a child that cannot make a client,
 * binary as the default protocol, and a gRPC cluster.
 */
package com.jd.commons.soa.cluster;

import com.jd.commons.soa.Cluster;
import com.jd.commons.soa.client.grpc.GrpcClient;
import com.jd.commons.soa.client.thrift.ThriftPooledClient;
import com.jd.commons.soa.cluster.container.ConsistentLoadBoundedCluster;
import com.jd.commons.soa.cluster.container.Container;
import com.jd.commons.soa.cluster.container.RandomCluster;
import com.jd.commons.soa.cluster.container.RoundRobinCluster;
import com.jd.si.behavior.BaseRequest;
import com.jd.si.behavior.BehaviorRequest;
import com.jd.si.behavior.BehaviorService;
import com.jd.thriftzookeeper.register.ServerAddress;
import com.jd.thriftzookeeper.server.thrift.ThriftAsyncServer;
import io.grpc.Server;
import io.grpc.health.v1.HealthCheckRequest;
import io.grpc.health.v1.HealthCheckResponse;
import io.grpc.health.v1.HealthGrpc;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.protobuf.services.HealthStatusManager;
import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.apache.curator.test.TestingServer;
import org.apache.zookeeper.CreateMode;
import org.apache.zookeeper.ZooDefs;
import org.apache.zookeeper.ZooKeeper;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import standin.BehaviorServiceStandIn;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.jd.soa.TestUtil.eventually;
import static com.jd.soa.TestUtil.freePort;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

// a cluster whose observer never sees a usable child blocks in its constructor
@Timeout(60)
class ZookeeperMonitoredClusterTest {

    static TestingServer zk;
    static ZooKeeper zooKeeper;
    /**
     * Server i speaks PROTOCOLS[i], so server0 uses binary and server1 compact.
     */
    static final String[] PROTOCOLS = {"TBinaryProtocol", "TCompactProtocol"};
    /**
     * The servers are shared by all tests, and each test watches its own parent node so its
     * changes cannot affect another test's path.
     */
    static final ThriftAsyncServer<?>[] servers = new ThriftAsyncServer<?>[2];

    // two thrift servers, each a znode of /thrift holding its ServerInfo JSON
    @BeforeAll
    static void start() throws Exception {
        zk = new TestingServer(true);
        // The no-op watcher is enough because this handle only creates and deletes nodes.
        zooKeeper = new ZooKeeper(zk.getConnectString(), 10000, e -> { });
        create("/thrift", "");
        for (int i = 0; i < 2; i++) {
            BehaviorServiceStandIn service = new BehaviorServiceStandIn();
            service.store("p", "ord", "server" + i);
            int port = freePort();
            servers[i] = new ThriftAsyncServer<>(new BehaviorService.Processor<>(service), new ServerAddress("127.0.0.1", port, PROTOCOLS[i]));
            servers[i].start();
            // The znode is created only after start returns, so a watching cluster never sees a
            // server that is not yet accepting calls.
            create("/thrift/s" + i, "{\"ip\":\"127.0.0.1\",\"port\":" + port + ",\"protocol\":\"" + PROTOCOLS[i] + "\"}");
        }
    }

    @AfterAll
    static void stop() throws Exception {
        // The servers stop before ZooKeeper closes.
        for (ThriftAsyncServer<?> server : servers) {
            server.stop();
        }
        zooKeeper.close();
        zk.close();
    }

    static void create(String path, String data) throws Exception {
        // Persistent nodes with an open ACL stay until a test deletes them, whatever happens to
        // the session.
        zooKeeper.create(path, data.getBytes(UTF_8), ZooDefs.Ids.OPEN_ACL_UNSAFE, CreateMode.PERSISTENT);
    }

    static ZookeeperMonitoredThriftPooledCluster<BehaviorService.Client, String> thriftCluster(
            String path, Cluster<ThriftPooledClient<BehaviorService.Client>, String> container) throws Exception {
        // Each call makes a new cluster that watches path and fills the given container; the
        // caller must close it.
        return new ZookeeperMonitoredThriftPooledCluster<>(zk.getConnectString(), 10000, path, UTF_8,
                BehaviorService.Client.class, new GenericObjectPoolConfig(), container, Proxy.NO_PROXY, 2000);
    }

    static String order(ThriftPooledClient<BehaviorService.Client> client) throws Exception {
        BehaviorRequest request = new BehaviorRequest().setPin("p").setBaseRequest(List.of(new BaseRequest("ord")));
        // Asks for pin p with one base request ord and returns the first stored value, which is
        // the answering server's name.
        return client.getProxy(BehaviorService.Iface.class).getBehaviors(request).getData().get("ord").getData().get(0);
    }

    // S4: each routing container reaches the servers of the watched path; closing one cluster leaves the next working
    @Test
    void thriftClusterRoutesToTheWatchedServers() throws Exception {
        List<Cluster<ThriftPooledClient<BehaviorService.Client>, String>> containers =
                List.of(new RoundRobinCluster<>(), new RandomCluster<>(), new ConsistentLoadBoundedCluster<>());
        for (Cluster<ThriftPooledClient<BehaviorService.Client>, String> container : containers) {
            ZookeeperMonitoredThriftPooledCluster<BehaviorService.Client, String> cluster = thriftCluster("/thrift", container);
            // Calls start only once the container holds both servers.
            eventually(() -> ((Container<?>) container).size() == 2);
            Set<String> seen = new HashSet<>();
            // With 40 different keys, a random pick misses one of the two servers with a chance of
            // about 2 in 2^40, and the consistent container spreads the keys over both.
            for (int i = 0; i < 40; i++) {
                seen.add(order(cluster.get("key" + i)));
            }
            assertEquals(Set.of("server0", "server1"), seen, container.getClass().getSimpleName());
            // Each cluster is closed before the next one is built on the same servers, so closing
            // one must leave the next working.
            cluster.close();
        }
    }

    // S4: a removed znode takes its server out of the cluster
    @Test
    void removedNodeLeavesTheCluster() throws Exception {
        create("/thrift2", "");
        create("/thrift2/a", "{\"ip\":\"127.0.0.1\",\"port\":" + servers[0].getServerAddress().getPort() + ",\"protocol\":\"TBinaryProtocol\"}");
        create("/thrift2/b", "{\"ip\":\"127.0.0.1\",\"port\":" + servers[1].getServerAddress().getPort() + ",\"protocol\":\"TCompactProtocol\"}");
        RoundRobinCluster<ThriftPooledClient<BehaviorService.Client>, String> container = new RoundRobinCluster<>();
        ZookeeperMonitoredThriftPooledCluster<BehaviorService.Client, String> cluster = thriftCluster("/thrift2", container);
        eventually(() -> container.size() == 2);
        // Version -1 deletes the node whatever its version.
        zooKeeper.delete("/thrift2/a", -1);
        eventually(() -> container.size() == 1);
        for (int i = 0; i < 4; i++) {
            // With only server1 left, every round-robin call reaches it.
            assertEquals("server1", order(cluster.get("k")));
        }
        cluster.close();
    }

    // S4: a child that makes no client does not hold up the cluster; a server registered without a protocol is called over binary
    @Test
    void unusableChildIsSkippedAndProtocolDefaultsToBinary() throws Exception {
        create("/thrift3", "");
        // This child's data is not JSON, so it cannot become a client.
        create("/thrift3/bad", "not a server");
        RoundRobinCluster<ThriftPooledClient<BehaviorService.Client>, String> container = new RoundRobinCluster<>();
        ZookeeperMonitoredThriftPooledCluster<BehaviorService.Client, String> cluster = thriftCluster("/thrift3", container);
        // No protocol is given, yet the call below reaches server0, which speaks binary.
        create("/thrift3/a", "{\"ip\":\"127.0.0.1\",\"port\":" + servers[0].getServerAddress().getPort() + "}");
        eventually(() -> container.size() == 1);
        assertEquals("server0", order(cluster.get("k")));
        cluster.close();
    }

    // S5: a gRPC server in the watched path, reached through its generated blocking stub
    @Test
    void grpcClusterCallsTheServer() throws Exception {
        // Port 0 gives a free port, which getPort reports for the znode.
        Server grpc = NettyServerBuilder.forAddress(new InetSocketAddress("127.0.0.1", 0))
                .addService(new HealthStatusManager().getHealthService()).build().start();
        create("/grpc", "");
        create("/grpc/h", "{\"ip\":\"127.0.0.1\",\"port\":" + grpc.getPort() + "}");
        ZookeeperMonitoredGrpcCluster<HealthGrpc.HealthBlockingStub, String> cluster = new ZookeeperMonitoredGrpcCluster<>(
                zk.getConnectString(), 10000, "/grpc", UTF_8, HealthGrpc.HealthBlockingStub.class, new RoundRobinCluster<>());
        GrpcClient<HealthGrpc.HealthBlockingStub> client = cluster.get("k");
        // A new HealthStatusManager reports SERVING for the server as a whole, so a successful
        // call returns that status.
        assertEquals(HealthCheckResponse.ServingStatus.SERVING,
                client.getClient().check(HealthCheckRequest.getDefaultInstance()).getStatus());
        // The cluster is closed before the gRPC server shuts down.
        cluster.close();
        grpc.shutdownNow();
    }
}
