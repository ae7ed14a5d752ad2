package soa;

import com.google.gson.Gson;
import com.jd.commons.soa.client.grpc.GrpcClient;
import com.jd.commons.soa.client.thrift.ThriftPooledClient;
import com.jd.commons.soa.cluster.ZookeeperMonitoredGrpcCluster;
import com.jd.commons.soa.cluster.ZookeeperMonitoredThriftPooledCluster;
import com.jd.commons.soa.cluster.container.ConsistentLoadBoundedCluster;
import com.jd.commons.soa.cluster.container.RoundRobinCluster;
import com.jd.commons.zkconfig.single.AutoSyncGsonNode;
import com.jd.si.behavior.BaseRequest;
import com.jd.si.behavior.BehaviorRequest;
import com.jd.si.behavior.BehaviorService;
import io.grpc.Server;
import io.grpc.health.v1.HealthCheckRequest;
import io.grpc.health.v1.HealthGrpc;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.protobuf.services.HealthStatusManager;
import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.apache.zookeeper.CreateMode;
import org.apache.zookeeper.ZooDefs;
import org.apache.zookeeper.ZooKeeper;
import standin.BehaviorServiceStandIn;
import standin.Launcher;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * ZK-watched Thrift and gRPC clusters and a ZK-synced config object, against the launcher's ZooKeeper and
 * BehaviorService stand-in. The example writes the znodes a deployment would hold (ephemeral, gone when it ends):
 * a config node, the stand-in's ServerInfo under /examples/thrift, and under /examples/grpc a gRPC health server
 * it serves itself on a free loopback port.
 */
public class ZkClustersExample {

    public static class Settings {
        String pin;
        int limit;
    }

    public static void main(String[] args) throws Exception {
        String connect = Launcher.HOST + ":" + Launcher.ZOOKEEPER_PORT;
        ZooKeeper zk = new ZooKeeper(connect, 10000, e -> { });
        create(zk, "/examples", null);

        // a config object kept in sync with its znode
        create(zk, "/examples/settings", "{\"pin\":\"" + BehaviorServiceStandIn.SAMPLE_PIN + "\",\"limit\":1}");
        AutoSyncGsonNode<Settings> settings = new AutoSyncGsonNode<>(zk, "/examples/settings", UTF_8, new Gson(), Settings.class);
        settings.await();
        System.out.println("settings: pin=" + settings.getObject().pin + " limit=" + settings.getObject().limit);

        // a thrift cluster: one znode per server, routed by key
        create(zk, "/examples/thrift", null);
        create(zk, "/examples/thrift/behavior", "{\"ip\":\"127.0.0.1\",\"port\":" + Launcher.BEHAVIOR_PORT + ",\"protocol\":\"TCompactProtocol\"}");
        ZookeeperMonitoredThriftPooledCluster<BehaviorService.Client, String> thrift = new ZookeeperMonitoredThriftPooledCluster<>(
                connect, 10000, "/examples/thrift", UTF_8, BehaviorService.Client.class, new GenericObjectPoolConfig(),
                new ConsistentLoadBoundedCluster<>(), Proxy.NO_PROXY, 2000);
        ThriftPooledClient<BehaviorService.Client> client = thrift.get(settings.getObject().pin);
        BehaviorRequest request = new BehaviorRequest().setPin(settings.getObject().pin)
                .setBaseRequest(List.of(new BaseRequest("clk").setLimit(settings.getObject().limit)));
        System.out.println("thrift " + client + ": " + client.getProxy(BehaviorService.Iface.class).getBehaviors(request).getData());

        // the config changes in ZooKeeper; the object follows
        zk.setData("/examples/settings", "{\"pin\":\"sample_pin\",\"limit\":3}".getBytes(UTF_8), -1);
        for (int i = 0; i < 50 && settings.getObject().limit != 3; i++) {
            Thread.sleep(100);
        }
        request.getBaseRequest().get(0).setLimit(settings.getObject().limit);
        System.out.println("limit now " + settings.getObject().limit + ": "
                + thrift.get("sample_pin").getProxy(BehaviorService.Iface.class).getBehaviors(request).getData());

        // a gRPC cluster
        Server grpc = NettyServerBuilder.forAddress(new InetSocketAddress(Launcher.HOST, 0))
                .addService(new HealthStatusManager().getHealthService()).build().start();
        create(zk, "/examples/grpc", null);
        create(zk, "/examples/grpc/health", "{\"ip\":\"127.0.0.1\",\"port\":" + grpc.getPort() + "}");
        ZookeeperMonitoredGrpcCluster<HealthGrpc.HealthBlockingStub, String> grpcCluster = new ZookeeperMonitoredGrpcCluster<>(
                connect, 10000, "/examples/grpc", UTF_8, HealthGrpc.HealthBlockingStub.class, new RoundRobinCluster<>());
        GrpcClient<HealthGrpc.HealthBlockingStub> stub = grpcCluster.get("any");
        System.out.println("grpc " + stub + ": " + stub.getClient().check(HealthCheckRequest.getDefaultInstance()).getStatus());

        grpcCluster.close();
        thrift.close();
        settings.close();
        grpc.shutdownNow();
        zk.close();
        System.exit(0); // ZooKeeper's and gRPC's threads would outlive exec:java's class loader
    }

    /** An ephemeral node with data, or a persistent one without; an existing node stays. */
    static void create(ZooKeeper zk, String path, String data) throws Exception {
        if (zk.exists(path, false) == null) {
            zk.create(path, data == null ? new byte[0] : data.getBytes(UTF_8), ZooDefs.Ids.OPEN_ACL_UNSAFE,
                    data == null ? CreateMode.PERSISTENT : CreateMode.EPHEMERAL);
        }
    }
}
