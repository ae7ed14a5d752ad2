package com.jd.cachecloud.cfs.client;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.CfsStandin;

import java.io.File;
import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

class ConfigRESTClientTest {

    static final String NODE = "/redis/cluster/demo";

    /**
     * A fresh directory per test keeps saved copies from leaking between tests; clients within one
     * test share it, which is how an offline client finds what an online one saved.
     */
    @TempDir
    File root;
    CfsStandin cfs;
    /**
     * A single thread runs heartbeat tasks in order, which the empty task submitted in the change
     * test relies on.
     */
    ScheduledExecutorService heartbeats = Executors.newSingleThreadScheduledExecutor();
    /**
     * The watcher queues every change it is handed, so a test can wait on it with a timeout.
     */
    BlockingQueue<VersionedConfig> changes = new LinkedBlockingQueue<>();

    ConfigWatcher watcher = new ConfigWatcher() {
        public boolean processModification(VersionedConfig coming) {
            changes.add(coming);
            return true;
        }

        public void processException(Exception e) {
        }
    };

    @BeforeEach
    void start() throws Exception {
        // Port 0 gives a free port; every test starts with the node at its first version.
        cfs = CfsStandin.start(0);
        cfs.setConfig(NODE, "<redis-client>one</redis-client>");
    }

    @AfterEach
    void stop() {
        cfs.close();
        heartbeats.shutdownNow();
    }

    ConfigClient client(String endpoint) {
        ConfigRESTClientFactory factory = new ConfigRESTClientFactory();
        factory.setServiceEndpoint(endpoint);
        factory.setAppCode("test");
        factory.setLocalConfigRoot(root.getPath());
        factory.setHeartbeatExecutor(heartbeats);
        return factory.create();
    }

    /**
     * Returns a port that was free a moment ago, with the socket already closed, so the client
     * finds no config server there.
     */
    static String deadEndpoint() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return "http://127.0.0.1:" + s.getLocalPort();
        }
    }

    @Test
    void initFetchesFromServerAndFallsBackToLocalCopyWhenServerIsDown() throws Exception {
        ConfigClient online = client("http://127.0.0.1:" + cfs.getPort());
        VersionedConfig config = online.init(NODE, Map.of("token", "t"), watcher);
        assertEquals("<redis-client>one</redis-client>", config.getContent());
        // A node's first content is served as version v1.
        assertEquals("v1", config.getVersion());
        assertEquals(NODE, config.getNode());
        // The node is unwatched before another client in the same root reads it.
        online.unwatch(NODE);

        ConfigClient offline = client(deadEndpoint());
        // This content can only come from the copy saved by the online fetch above.
        VersionedConfig local = offline.init(NODE, null, watcher);
        assertEquals("<redis-client>one</redis-client>", local.getContent());
        assertEquals("v1", local.getVersion());
        // A node that was never fetched has no local copy, so the offline client reports it
        // missing.
        assertThrows(ConfigException.NoSuchNode.class, () -> offline.init("/never/fetched", null, watcher));
    }

    @Test
    void serverErrorsReachTheCaller() throws Exception {
        ConfigClient client = client("http://127.0.0.1:" + cfs.getPort());
        ConfigException e = assertThrows(ConfigException.NoSuchNode.class, () -> client.init("/no/such/node", null, watcher));
        assertEquals(ConfigException.Error_Code_Node_Not_Exist, e.getErrorCode());
        // A node path that does not start with a slash is rejected as invalid.
        assertThrows(ConfigException.InvalidNode.class, () -> client.init("relative", null, watcher));
    }

    @Test
    void changedVersionReachesWatcherAndIsSavedLocally() throws Exception {
        ConfigClient client = client("http://127.0.0.1:" + cfs.getPort());
        assertEquals("v1", client.init(NODE, null, watcher).getVersion());
        // Changing the content on the server makes its version v2.
        cfs.setConfig(NODE, "<redis-client>two</redis-client>");

        // Waits up to 20 s for the heartbeat to notice the new version.
        VersionedConfig coming = changes.poll(20, TimeUnit.SECONDS);
        assertNotNull(coming, "no change within 20 s");
        assertEquals("v2", coming.getVersion());
        assertEquals("<redis-client>two</redis-client>", coming.getContent());
        heartbeats.submit(() -> { }).get(); // the heartbeat that delivered v2 has finished saving
        // After the change, a fresh init returns v2.
        assertEquals("v2", client.init(NODE, null, watcher).getVersion());
        client.unwatch(NODE);

        // A client on an unreachable server still reads the saved v2 copy from disk.
        VersionedConfig local = client(deadEndpoint()).init(NODE, null, watcher);
        assertEquals("v2", local.getVersion());
        assertEquals("<redis-client>two</redis-client>", local.getContent());
    }
}
