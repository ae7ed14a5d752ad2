package com.jd.jim.cli.compat;

import com.jd.cachecloud.cfs.client.ConfigRESTClientFactory;
import com.jd.jim.cli.Cluster;
import com.jd.jim.cli.config.client.ConfigLongPollingClientFactory;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import redis.clients.jedis.Jedis;
import standin.CfsStandin;
import standin.JimConfigStandin;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * J10 compat client: a /redis/cluster/... config id reads the XML &lt;redis-client&gt; through the cachecloud cfs
 * client (cfs stand-in), a jim:// config id goes to the jim config server (J8).
 */
class ReloadableJimClientFactoryTest {

    private static int port;
    private static Process redis;

    /**
     * JUnit gives each test an empty directory for the REST client's local config root and deletes
     * it afterwards.
     */
    @TempDir
    File localConfigRoot;

    @BeforeAll
    static void start() throws Exception {
        // Binding port 0 and closing the socket yields a free port on the launcher's host, on
        // which redis is then started.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName(Launcher.HOST))) {
            port = socket.getLocalPort();
        }
        redis = Launcher.startRedis(port);
    }

    @AfterAll
    static void stop() throws Exception {
        redis.destroy();
        // Waits up to 10 s for the redis process to exit after being told to end.
        redis.waitFor(10, TimeUnit.SECONDS);
    }

    /**
     * Clearing sits in finally, so the factory is released even when an assertion fails.
     */
    private static void assertWritesToRedis(ReloadableJimClientFactory factory, String key) {
        try {
            Cluster cluster = factory.getClient();
            cluster.set(key, "compat");
            assertEquals("compat", cluster.get(key));
            try (Jedis jedis = new Jedis(Launcher.HOST, port)) {
                assertEquals("compat", jedis.get(key));
            }
        } finally {
            factory.clear();
        }
    }

    @Test
    void clusterIdReadsTheXmlFromTheCfs() throws Exception {
        try (CfsStandin cfs = CfsStandin.start(0)) {
            // One shard covering buckets 0-16383 whose master group is the local redis; reads and
            // writes both go to the master group.
            cfs.setConfig("/redis/cluster/j10", "<redis-client version=\"1\">"
                    + "<schema clusterId=\"j10\" shardAlgo=\"Jedis\" hashAlgo=\"MurmurHash\"/>"
                    + "<access readGroups=\"master\" writeGroups=\"master\" timeout=\"2000\"/>"
                    + "<shards><shard name=\"s1\" buckets=\"0-16383\"/></shards>"
                    + "<groups><group name=\"master\" addrs=\"" + Launcher.HOST + ":" + port + "\"/></groups>"
                    + "</redis-client>");
            ConfigRESTClientFactory cfsClients = new ConfigRESTClientFactory();
            cfsClients.setServiceEndpoint("http://" + Launcher.HOST + ":" + cfs.getPort());
            cfsClients.setAppCode("j10");
            cfsClients.setLocalConfigRoot(localConfigRoot.getPath());
            ReloadableJimClientFactory other = new ReloadableJimClientFactory();
            other.setConfigId("/redis/cluster/j10");
            other.setToken("j10-token");
            other.setConfigClient(cfsClients.create());
            // This factory is built first and kept open, so the second factory of the same config
            // id shares its Cluster.
            Cluster shared = other.getClient();
            ReloadableJimClientFactory factory = new ReloadableJimClientFactory();
            factory.setConfigId("/redis/cluster/j10");
            factory.setToken("j10-token");
            factory.setConfigClient(cfsClients.create());
            assertWritesToRedis(factory, "j10:xml");
            // the factories shared the cluster: clearing one leaves it to the other
            assertEquals("compat", shared.get("j10:xml"));
            // Cleared last, after the shared cluster was shown to work once the other factory was
            // cleared.
            other.clear();
        }
    }

    @Test
    void jimUrlGoesToTheConfigServer() throws Exception {
        try (JimConfigStandin configServer = JimConfigStandin.start(0, 2000)) {
            configServer.addSpace(5, "11", JimConfigStandin.oneShardTopology(Launcher.HOST, port), "{\"timeout\":2000}");
            ConfigLongPollingClientFactory configClients = new ConfigLongPollingClientFactory();
            configClients.setServiceEndpoint("http://" + Launcher.HOST + ":" + configServer.getPort());
            ReloadableJimClientFactory factory = new ReloadableJimClientFactory();
            factory.setConfigId("jim://11/5");
            factory.setToken("jim://11/5");
            factory.setConfigClient(configClients.create());
            assertWritesToRedis(factory, "j10:jim");
        }
    }
}
