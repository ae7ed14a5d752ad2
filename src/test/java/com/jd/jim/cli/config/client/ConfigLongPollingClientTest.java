package com.jd.jim.cli.config.client;

import com.jd.jim.cli.config.ClientConfig;
import com.jd.jim.cli.config.Topology;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.JimConfigStandin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The long-poll request of {@link ConfigLongPollingClient}: the config server's error codes, and its 304 ("nothing
 * new") path, which lasts as long as the server holds the request and ends early when something changes.
 */
class ConfigLongPollingClientTest {

    private static final ConfigWatcher IGNORE = new ConfigWatcher() {
        public boolean onTopologyChanged(Topology newTopology, Long newEpoch) {
            return true;
        }

        public boolean onTempTopologyChanged(Topology tempTopology) {
            return true;
        }

        public boolean onClientConfigChanged(ClientConfig clientConfig) {
            return true;
        }

        public void processException(Exception e) {
        }
    };

    private JimConfigStandin server;
    private ConfigLongPollingClient client;

    @BeforeEach
    void start() throws Exception {
        server = JimConfigStandin.start(0, 1500);
        server.addSpace(7, "42", JimConfigStandin.oneShardTopology("127.0.0.1", 6000), "{\"timeout\":1000}");
        ConfigLongPollingClientFactory factory = new ConfigLongPollingClientFactory();
        factory.setServiceEndpoint("http://127.0.0.1:" + server.getPort());
        client = (ConfigLongPollingClient) factory.create();
    }

    @AfterEach
    void stop() {
        client.close();
        server.close();
    }

    private int statusCode(Long spaceId, String token, String configId) {
        ConfigException.StatusCodeError e = assertThrows(ConfigException.StatusCodeError.class,
                () -> client.init("c1", spaceId, token, configId, IGNORE));
        return e.getStatusCode();
    }

    @Test
    void errorCodesOfTheServerAreThrown() {
        assertEquals(2, statusCode(8L, "42", "0"));
        assertEquals(3, statusCode(7L, "41", "0"));
        assertEquals(4, statusCode(7L, "42", "nope"));
    }

    @Test
    void notModifiedUntilSomethingChanges() throws Exception {
        PingContext ctx = new PingContext("c1", 7L, "42", "0", IGNORE, null);
        ConfigServerData first = client.ping(ctx);
        assertEquals(Long.valueOf(7), first.getSpaceId());
        assertEquals(Integer.valueOf(1000), first.getClientConfig().getTimeout());
        ctx.curTopoVersion = first.getCurrentTopology().getVersion();
        ctx.configVersion = first.getClientConfig().getVersion();

        long begin = System.currentTimeMillis();
        assertNull(client.ping(ctx));
        assertTrue(System.currentTimeMillis() - begin >= 1400, "the server holds the request before 304");

        new Thread(() -> {
            sleep(300);
            server.setConfig(7, "0", "{\"timeout\":3000}");
        }).start();
        begin = System.currentTimeMillis();
        ConfigServerData changed = client.ping(ctx);
        assertTrue(System.currentTimeMillis() - begin < 1400, "a change ends the hold");
        assertNotNull(changed);
        assertNull(changed.getCurrentTopology());
        assertEquals(Integer.valueOf(3000), changed.getClientConfig().getTimeout());
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
