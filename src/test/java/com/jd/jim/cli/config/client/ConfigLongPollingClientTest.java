package com.jd.jim.cli.config.client;

import com.jd.jim.cli.config.ClientConfig;
import com.jd.jim.cli.config.Topology;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.JimConfigStandin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * The long-poll request of {@link ConfigLongPollingClient}: a config server error code, and the 304 ("nothing new")
 * answer.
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
        server = JimConfigStandin.start(0, 300);
        server.addSpace(7, "42", JimConfigStandin.oneShardTopology("127.0.0.1", 6000), "{\"timeout\":1000}");
        ConfigLongPollingClientFactory factory = new ConfigLongPollingClientFactory();
        factory.setServiceEndpoint("http://127.0.0.1:" + server.getPort());
        // The cast to the concrete class gives the test access to init and ping.
        client = (ConfigLongPollingClient) factory.create();
    }

    @AfterEach
    void stop() {
        client.close();
        server.close();
    }

    @Test
    void serverErrorCodeIsThrownAndNotModifiedIsNoData() throws Exception {
        // A wrong token ("41") makes init throw with the server's status code, 3.
        ConfigException.StatusCodeError e = assertThrows(ConfigException.StatusCodeError.class,
                () -> client.init("c1", 7L, "41", "0", IGNORE));
        assertEquals(3, e.getStatusCode());

        // The first ping carries versions "0" and gets the full data. Copying the returned
        // topology and config versions into the context makes the next ping find nothing new, and
        // that ping returns null.
        PingContext ctx = new PingContext("c1", 7L, "42", "0", IGNORE, null);
        ConfigServerData first = client.ping(ctx);
        assertEquals(Integer.valueOf(1000), first.getClientConfig().getTimeout());
        ctx.curTopoVersion = first.getCurrentTopology().getVersion();
        ctx.configVersion = first.getClientConfig().getVersion();
        assertNull(client.ping(ctx));
    }
}
