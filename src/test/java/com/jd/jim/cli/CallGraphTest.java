/*
 * Drives a dynamic client through a local config server and the Jst test collector. The server
 * first publishes callGraph on, and two commands run inside one trace. The server then switches it
 * off, and the client must drop its call-graph processor before a third command runs. After the
 * trace ends, the collector's records for that trace are read by field position and must hold
 * exactly the two commands issued while it was on.
 */
package com.jd.jim.cli;

import com.jd.jim.cli.config.client.ConfigLongPollingClientFactory;
import com.jd.jst.core.Jst;
import com.jd.jst.core.JstTestEnv;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.JimConfigStandin;

import static com.jd.jst.core.JstTestEnv.awaitRecord;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * J12: a dynamic client whose config server sets callGraph=true reports each jim command inside a Jst trace to the
 * jst collector as a client rpc of type jimdb; once the server pushes callGraph=false, none.
 */
class CallGraphTest {

    @AfterEach
    void tearDown() {
        // Clears the Jst rpc context after each test so a trace left open by a failed assertion
        // does not leak into the next test.
        Jst.clearRpcContext();
    }

    @Test
    void eachCallIsAJimdbRpcOfTheTraceWhileSwitchedOn() throws Exception {
        String traceId;
        try (RedisServers servers = new RedisServers(); JimConfigStandin configServer = JimConfigStandin.start(0, 2000)) {
            configServer.addSpace(12, "9", JimConfigStandin.oneShardTopology("127.0.0.1", servers.start()),
                    "{\"callGraph\":true,\"callGraphHbOff\":false}");
            ConfigLongPollingClientFactory configClients = new ConfigLongPollingClientFactory();
            configClients.setServiceEndpoint("http://127.0.0.1:" + configServer.getPort());
            ReloadableJimClientFactory factory = new ReloadableJimClientFactory();
            // The url's two parts match the "9" and 12 passed to addSpace above.
            factory.setJimUrl("jim://9/12");
            factory.setConfigClient(configClients.create());
            Cluster cluster = factory.getClient();

            JstTestEnv.traceOn();
            Jst.startTrace(null, "j12");
            traceId = Jst.getTraceId();
            cluster.set("j12:a", "vv");
            // Incrementing the non-numeric "vv" fails, and that call must still be recorded, as
            // failed.
            assertThrows(RuntimeException.class, () -> cluster.incr("j12:a"));
            configServer.setConfig(12, "0", "{\"callGraph\":false,\"callGraphHbOff\":false}");
            // Waits for the pushed switch-off to reach the client; without this the following get
            // could still be recorded.
            ReloadableJimClientFactoryTest.await(() -> cluster.callGraphProcessor == null);
            assertEquals("vv", cluster.get("j12:a"));
            Jst.endTrace(Jst.RPC_RESULT_SUCCESS, Jst.RPC_TYPE_TRACE);
            factory.clear();
        }

        String[] set = awaitRecord(f -> traceId.equals(f[0]) && "0.1".equals(f[4]));
        assertEquals(String.valueOf(Jst.RPC_TYPE_JIMDB), set[3]);
        assertEquals("12", set[6]);
        assertEquals("set", set[7]);
        assertEquals(Jst.RPC_RESULT_SUCCESS, set[10]);
        assertEquals("2", set[13]);
        String[] incr = awaitRecord(f -> traceId.equals(f[0]) && "0.2".equals(f[4]));
        assertEquals("incr", incr[7]);
        assertEquals(Jst.RPC_RESULT_FAILED, incr[10]);

        // The root span "0" is written at endTrace, so once it arrives the count below sees the
        // whole trace. The get issued after switch-off must not be among the jimdb records.
        awaitRecord(f -> traceId.equals(f[0]) && "0".equals(f[4]));
        assertEquals(2, JstTestEnv.COLLECTOR.records().stream().map(JstTestEnv::fields)
                .filter(f -> traceId.equals(f[0]) && String.valueOf(Jst.RPC_TYPE_JIMDB).equals(f[3])).count());
    }
}
