/*
 * Brings up the servers in a fixed order in main, each helper adding a closer to the shared
 * running list as it starts, then blocks the main thread by joining itself so the process stays
 * up. The shutdown hook, installed first, runs stopAll, which reverses that list and closes each
 * entry; a close that throws an Exception is ignored, so the rest still run. startRedis tries to
 * connect every 50 ms, up to 100 times, before it returns. startKafka formats the storage with a
 * fresh cluster id from the properties file it writes, and only then starts the KRaft server.
 */
package standin;

import io.grpc.BindableService;
import io.grpc.Server;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import kafka.server.KafkaConfig;
import kafka.server.KafkaRaftServer;
import kafka.tools.StorageTool;
import org.apache.commons.io.FileUtils;
import org.apache.curator.test.InstanceSpec;
import org.apache.curator.test.TestingServer;
import org.apache.kafka.common.Uuid;
import org.apache.kafka.common.utils.Time;

import java.io.File;
import java.net.InetSocketAddress;
import java.io.FileWriter;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Starts everything a run needs, on fixed 127.0.0.1 ports, and keeps it up until the process ends:
 * the real servers from packages (ZooKeeper from curator-test, Debian redis-server) and the stand-ins of stubs/.
 * Each stand-in adds its port here and one start line in {@link #main}.
 */
public class Launcher {

    public static final String HOST = "127.0.0.1";
    public static final int ZOOKEEPER_PORT = 2181;
    public static final int REDIS_PORT = 6379;
    public static final int CFS_PORT = 8601;
    public static final int JIM_CONFIG_PORT = 8602;
    public static final int METRICS_COLLECTOR_PORT = 8603;
    public static final int UDS_PORT = 50051;
    public static final int REDIS_PROXY_PORT = 50052;
    public static final int JST_COLLECTOR_PORT = 2000;
    public static final int BEHAVIOR_PORT = 19090;
    public static final int ZEUS_PORT = 19091;
    public static final int KAFKA_PORT = 9092;
    public static final int KAFKA_CONTROLLER_PORT = 9093;
    public static final int JDQ_AUTH_PORT = 9091;

    private static final List<AutoCloseable> running = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        Runtime.getRuntime().addShutdownHook(new Thread(Launcher::stopAll));
        startZooKeeper(ZOOKEEPER_PORT);
        System.out.println("ZooKeeper      " + HOST + ":" + ZOOKEEPER_PORT);
        startRedis(REDIS_PORT);
        System.out.println("redis-server   " + HOST + ":" + REDIS_PORT);
        CfsStandin cfs = CfsStandin.start(CFS_PORT);
        running.add(cfs);
        cfs.setConfig("/cfs/demo", "greeting=hello from the cfs stand-in");
        System.out.println("cfs stand-in   " + HOST + ":" + CFS_PORT + " (node /cfs/demo)");
        JimConfigStandin jimConfig = JimConfigStandin.start(JIM_CONFIG_PORT, 5000);
        running.add(jimConfig);
        jimConfig.addSpace(1, "100", JimConfigStandin.oneShardTopology(HOST, REDIS_PORT),
                "{\"timeout\":2000,\"collecAddress\":\"http://" + HOST + ":" + METRICS_COLLECTOR_PORT + "\"}");
        System.out.println("jim config     " + HOST + ":" + JIM_CONFIG_PORT + " (jim://100/1: redis-server " + REDIS_PORT + ")");
        running.add(new MetricsCollector(METRICS_COLLECTOR_PORT, true));
        System.out.println("jim metrics    " + HOST + ":" + METRICS_COLLECTOR_PORT + MetricsCollector.PATH);
        startGrpc(UDS_PORT, new UnifiedServiceStandIn());
        System.out.println("UDS gRPC       " + HOST + ":" + UDS_PORT);
        startGrpc(REDIS_PROXY_PORT, new ProxyStandIn());
        System.out.println("redis proxy    " + HOST + ":" + REDIS_PROXY_PORT);
        running.add(new JstCollector(JST_COLLECTOR_PORT, true));
        System.out.println("jst collector  " + HOST + ":" + JST_COLLECTOR_PORT);
        running.add(BehaviorServiceStandIn.start(HOST + ":" + ZOOKEEPER_PORT, BEHAVIOR_PORT)::stop);
        System.out.println("BehaviorService " + HOST + ":" + BEHAVIOR_PORT + " (ZooKeeper /jdns" + BehaviorServiceStandIn.NAMESPACE + ")");
        running.add(ZeusServerStandIn.start(HOST + ":" + ZOOKEEPER_PORT, ZEUS_PORT)::stop);
        System.out.println("ZeusServer     " + HOST + ":" + ZEUS_PORT + " (ZooKeeper /jdns" + ZeusServerStandIn.NAMESPACE + ")");
        startKafka(KAFKA_PORT, KAFKA_CONTROLLER_PORT);
        System.out.println("Kafka broker   " + HOST + ":" + KAFKA_PORT);
        // the client id of the nearline example (examples/nearline), without auth: the broker has no SASL
        running.add(new JdqAuthServer(JDQ_AUTH_PORT).addClient("nl-search-consumer", "nl-app", "queryparser-pv-log",
                HOST + ":" + KAFKA_PORT, false, false, "2", "nl-search"));
        System.out.println("JDQ auth       " + HOST + ":" + JDQ_AUTH_PORT);
        System.out.println("all started; Ctrl-C stops");
        Thread.currentThread().join();
    }

    /** A ZooKeeper server (curator-test) on the given loopback port. */
    public static TestingServer startZooKeeper(int port) throws Exception {
        File dir = Files.createTempDirectory("zk").toFile();
        TestingServer server = new TestingServer(new InstanceSpec(dir, port, -1, -1, true, -1, -1, -1,
                java.util.Map.of("clientPortAddress", HOST), HOST), true);
        running.add(server);
        return server;
    }

    /** A Debian redis-server process on the given loopback port, without persistence. */
    public static Process startRedis(int port, String... extraArgs) throws Exception {
        List<String> cmd = new ArrayList<>(List.of("redis-server", "--port", String.valueOf(port), "--bind", HOST,
                "--save", "", "--appendonly", "no"));
        cmd.addAll(List.of(extraArgs));
        Process process = new ProcessBuilder(cmd).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        running.add(process::destroy);
        for (int i = 0; i < 100; i++) {
            try (java.net.Socket ignored = new java.net.Socket(HOST, port)) {
                return process;
            } catch (java.io.IOException notYet) {
                Thread.sleep(50);
            }
        }
        throw new IllegalStateException("redis-server did not start on port " + port);
    }

    /** A gRPC server serving the given service on the given loopback port (0: a free one, see {@link Server#getPort}). */
    public static Server startGrpc(int port, BindableService service) throws Exception {
        Server server = NettyServerBuilder.forAddress(new InetSocketAddress(HOST, port)).addService(service).build().start();
        running.add(server::shutdownNow);
        return server;
    }

    /** A Kafka broker (kafka_2.13, KRaft: broker and controller in one) on the given loopback ports. */
    public static AutoCloseable startKafka(int port, int controllerPort) throws Exception {
        File dir = Files.createTempDirectory("kafka").toFile();
        Properties p = new Properties();
        p.put("process.roles", "broker,controller");
        p.put("node.id", "1");
        p.put("controller.quorum.voters", "1@" + HOST + ":" + controllerPort);
        p.put("listeners", "PLAINTEXT://" + HOST + ":" + port + ",CONTROLLER://" + HOST + ":" + controllerPort);
        p.put("advertised.listeners", "PLAINTEXT://" + HOST + ":" + port);
        p.put("controller.listener.names", "CONTROLLER");
        p.put("listener.security.protocol.map", "PLAINTEXT:PLAINTEXT,CONTROLLER:PLAINTEXT");
        p.put("log.dirs", new File(dir, "logs").getPath());
        p.put("offsets.topic.replication.factor", "1");
        p.put("transaction.state.log.replication.factor", "1");
        p.put("transaction.state.log.min.isr", "1");
        p.put("group.initial.rebalance.delay.ms", "0");
        File conf = new File(dir, "server.properties");
        try (Writer w = new FileWriter(conf)) {
            p.store(w, null);
        }
        StorageTool.execute(new String[]{"format", "-t", Uuid.randomUuid().toString(), "-c", conf.getPath()},
                new PrintStream(OutputStream.nullOutputStream()));
        KafkaRaftServer server = new KafkaRaftServer(KafkaConfig.fromProps(p, false), Time.SYSTEM);
        server.startup();
        AutoCloseable stop = () -> {
            server.shutdown();
            server.awaitShutdown();
            FileUtils.deleteQuietly(dir);
        };
        running.add(stop);
        return stop;
    }

    static void stopAll() {
        // last started first: the stand-ins leave ZooKeeper before it stops
        java.util.Collections.reverse(running);
        for (AutoCloseable c : running) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
