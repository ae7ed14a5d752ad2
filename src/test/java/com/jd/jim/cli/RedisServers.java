package com.jd.jim.cli;

import com.jd.jim.cli.config.Topology;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.Launcher;

/**
 * Test helper: redis-server processes on free loopback ports, and static topologies over them.
 */
final class RedisServers implements AutoCloseable {

    private final List<Process> processes = new ArrayList<>();

    int start(String... extraArgs) throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = socket.getLocalPort();
        }
        processes.add(Launcher.startRedis(port, extraArgs));
        return port;
    }

    /** One shard per master port, the 16384 buckets split into equal ranges. */
    static Topology topology(int... masterPorts) {
        List<Topology.Shard> shards = new ArrayList<>();
        int size = 16384 / masterPorts.length;
        for (int i = 0; i < masterPorts.length; i++) {
            int to = i == masterPorts.length - 1 ? 16383 : (i + 1) * size - 1;
            shards.add(new Topology.Shard(i + 1, new Topology.Buckets(i * size, to),
                    new Topology.Instance("127.0.0.1", masterPorts[i], "m")));
        }
        return new Topology("t1", shards);
    }

    static JimClientFactory factory(Topology topology) {
        JimClientFactory factory = new JimClientFactory();
        factory.setTopology(topology);
        factory.setKeyTagPattern("{}");
        return factory;
    }

    void stop(int index) throws InterruptedException {
        processes.get(index).destroy();
        processes.get(index).waitFor(10, TimeUnit.SECONDS);
    }

    @Override
    public void close() throws Exception {
        for (int i = 0; i < processes.size(); i++) {
            stop(i);
        }
    }
}
