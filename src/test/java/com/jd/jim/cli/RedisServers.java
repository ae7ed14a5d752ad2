/*
 * Starts redis-server processes for tests and builds clients over them. start picks a free
 * loopback port, launches a server there with its own temporary data directory and records the
 * process. topology and factory build a static layout with one master per shard and a factory for
 * it. client registers that factory, so close can clear every registered factory before it stops
 * every started process, in that order.
 */
package com.jd.jim.cli;

import com.jd.jim.cli.config.Topology;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.Launcher;

/**
 * Test helper: redis-server processes on free loopback ports, and static topologies over them.
 */
final class RedisServers implements AutoCloseable {

    private final List<Process> processes = new ArrayList<>();
    private final List<JimClientFactory> factories = new ArrayList<>();

    int start(String... extraArgs) throws Exception {
        int port;
        // Binding port 0 makes the OS choose a free loopback port; the socket is closed again so
        // redis-server can bind that same port.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = socket.getLocalPort();
        }
        // Every call creates a fresh temp directory for --dir, so two servers never share data
        // files; the extra arguments are appended after it.
        List<String> args = new ArrayList<>(Arrays.asList("--dir", Files.createTempDirectory("redis").toString()));
        args.addAll(Arrays.asList(extraArgs));
        processes.add(Launcher.startRedis(port, args.toArray(new String[0])));
        return port;
    }

    /** One shard per master port, the 16384 buckets split into equal ranges. */
    static Topology topology(int... masterPorts) {
        List<Topology.Shard> shards = new ArrayList<>();
        // With three ports, size is 5461, so the ranges are 0-5460, 5461-10921 and 10922-16383;
        // the last shard always ends at 16383 and takes the remainder. An empty port list makes
        // this division throw ArithmeticException.
        int size = 16384 / masterPorts.length;
        for (int i = 0; i < masterPorts.length; i++) {
            int to = i == masterPorts.length - 1 ? 16383 : (i + 1) * size - 1;
            // Shard ids count from 1, and each master instance gets the id "m".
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

    /** The factory's client; {@link #close()} clears the factory before it stops the servers. */
    Cluster client(JimClientFactory factory) {
        factories.add(factory);
        return factory.getClient();
    }

    Cluster client(int... masterPorts) {
        return client(factory(topology(masterPorts)));
    }

    /**
     * index is the position in start order. The method waits at most 10 seconds for the process to
     * exit.
     */
    void stop(int index) throws InterruptedException {
        processes.get(index).destroy();
        processes.get(index).waitFor(10, TimeUnit.SECONDS);
    }

    @Override
    public void close() throws Exception {
        for (JimClientFactory factory : factories) {
            factory.clear();
        }
        for (int i = 0; i < processes.size(); i++) {
            stop(i);
        }
    }
}
