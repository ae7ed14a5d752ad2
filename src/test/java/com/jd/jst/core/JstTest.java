/*
 * Tests the Jst tracing API against the collector of JstTestEnv. Every test starts with tracing
 * on, and the thread's rpc context is cleared after it. The cases cover rpc id nesting and the
 * records it produces, sampling, carrying a trace to another thread through headers or a context
 * map, the switch files and pushed config that turn tracing off, and per-sign TP counts.
 */
package com.jd.jst.core;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import static com.jd.jst.core.JstTestEnv.awaitRecord;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JstTest {

    @BeforeEach
    void setUp() {
        JstTestEnv.traceOn();
    }

    @AfterEach
    void tearDown() {
        Jst.clearRpcContext();
    }

    // T1
    @Test
    void traceWithRpcAndLocalSpanReachesCollector() throws Exception {
        // A null trace id starts a new trace at rpc id 0.
        Jst.startTrace(null, "t1-trace");
        String traceId = Jst.getTraceId();
        assertEquals("0", Jst.getRpcId());
        Jst.putUserData("s", "t1-app");

        // A child rpc gets id 0.1, and receiving its reply returns the context to 0.
        Jst.startRpc("t1-service", "call");
        assertEquals("0.1", Jst.getRpcId());
        Jst.rpcClientSend();
        Jst.rpcClientRecv(Jst.RPC_RESULT_SUCCESS, Jst.RPC_TYPE_JSF_CLIENT);
        assertEquals("0", Jst.getRpcId());

        Jst.startLocal("t1-service", "compute");
        Jst.putAttribute("rows", "3");
        Jst.endLocal(Jst.RPC_RESULT_SUCCESS, "done");
        Jst.endTrace(Jst.RPC_RESULT_SUCCESS, Jst.RPC_TYPE_TRACE);
        assertNull(Jst.getRpcContext());

        // Records are matched on trace id (field 0) and rpc id (field 4). The rpc record holds its
        // type in field 3, service and method in fields 6 and 7, and user data in field 18.
        String[] rpc = awaitRecord(f -> traceId.equals(f[0]) && "0.1".equals(f[4]));
        assertEquals(String.valueOf(Jst.RPC_TYPE_JSF_CLIENT), rpc[3]);
        assertEquals("t1-service", rpc[6]);
        assertEquals("call", rpc[7]);
        assertTrue(rpc[18].contains("s=t1-app"), rpc[18]);

        // The local span's record is matched on field 5, and it carries its attributes in field 17
        // and its end message in field 16.
        String[] local = awaitRecord(f -> traceId.equals(f[0]) && "1".equals(f[5]));
        assertEquals(String.valueOf(Jst.RPC_TYPE_LOCAL), local[3]);
        assertEquals("compute", local[7]);
        assertEquals("rows=3", local[17]);
        assertEquals("done", local[16]);

        String[] trace = awaitRecord(f -> traceId.equals(f[0]) && String.valueOf(Jst.LOG_TYPE_TRACE).equals(f[2]));
        assertEquals("t1-trace", trace[6]);
        assertEquals(Jst.RPC_RESULT_SUCCESS, trace[10]);
    }

    @Test
    void unsampledTraceIsDroppedUnlessItFails() throws Exception {
        // The three ids differ only in the four characters from index 21. With interval 2, the
        // test expects 1001 and 1003 to fall outside the sample and 1002 inside it; only 1003 ends
        // as failed.
        Jst.setSamplingInterval(2);
        String id = TraceIdGenerator.generate();
        String unsampled = id.substring(0, 21) + "1001" + id.substring(25);
        String failed = id.substring(0, 21) + "1003" + id.substring(25);
        String sampled = id.substring(0, 21) + "1002" + id.substring(25);
        for (String traceId : new String[] {unsampled, failed, sampled}) {
            Jst.startTrace(traceId, "sampling");
            Jst.endTrace(failed.equals(traceId) ? Jst.RPC_RESULT_FAILED : Jst.RPC_RESULT_SUCCESS, Jst.RPC_TYPE_TRACE);
        }
        awaitRecord(f -> failed.equals(f[0]));
        awaitRecord(f -> sampled.equals(f[0]));
        // The check runs only after the two later traces have arrived, and it expects no record
        // for the unsampled success.
        assertTrue(JstTestEnv.COLLECTOR.records().stream().noneMatch(r -> r.startsWith(unsampled)));
    }

    // T4
    @Test
    void headerAndContextMapsCarryTheTraceToAnotherThread() throws Exception {
        Jst.startTrace(null, "t4");
        Jst.putUserData("s", "caller-app");
        Jst.startRpc("t4-service", "call");
        String traceId = Jst.getTraceId();
        // Both maps are taken while rpc 0.1 is open, so a receiving thread must continue at 0.1
        // with the caller's user data "s".
        Map<String, String> headers = JstRequestTracer.getCtxMapForHeader();
        Map<String, String> ctxMap = Jst.getCtxMap();
        assertEquals(traceId, headers.get(JstRequestTracer.JST_TRACEID_HEADER_KEY));
        assertEquals("0.1", headers.get(JstRequestTracer.JST_RPCID_HEADER_KEY));
        assertEquals("caller-app", headers.get(JstRequestTracer.HEADER_S_SIGN_KEY));

        // supplyAsync runs on a common-pool thread. current clears that thread's context
        // afterwards, so the pooled thread keeps nothing.
        assertEquals(traceId + " 0.1 caller-app", CompletableFuture.supplyAsync(() -> {
            JstRequestTracer.createCtxMapFromHeader(headers);
            return current();
        }).get());
        assertEquals(traceId + " 0.1 caller-app", CompletableFuture.supplyAsync(() -> {
            Jst.setRpcContext(Jst.createRpcContextFromMap(ctxMap));
            return current();
        }).get());
    }

    @Test
    void contextMapWithoutUserDataCarriesTheTrace() throws Exception {
        Jst.startTrace(null, "t4");
        String traceId = Jst.getTraceId();
        Map<String, String> ctxMap = Jst.getCtxMap();
        // Without user data, the "s" entry reads back as null on the receiving thread.
        assertEquals(traceId + " 0 null", CompletableFuture.supplyAsync(() -> {
            Jst.setRpcContext(Jst.createRpcContextFromMap(ctxMap));
            return current();
        }).get());
    }

    private static String current() {
        String s = Jst.getTraceId() + " " + Jst.getRpcId() + " " + Jst.getUserData("s");
        Jst.clearRpcContext();
        return s;
    }

    // T6
    @Test
    void switchFilesAndPushedConfigTurnTracingOffAndOn() throws Exception {
        File off = JstLogDaemon.traceOffFile;
        File on = JstLogDaemon.traceOnFile;
        try {
            assertTrue(off.createNewFile());
            // checkFileSwitches applies the switch files at once instead of waiting for the
            // daemon. While tracing is off, startTrace leaves no trace id.
            JstLogDaemon.checkFileSwitches(false);
            assertTrue(Jst.isTraceOff());
            Jst.startTrace(null, "t6-off");
            assertNull(Jst.getTraceId());

            assertTrue(off.delete() && on.createNewFile());
            JstLogDaemon.checkFileSwitches(false);
            assertFalse(Jst.isTraceOff());

            Jst.startTrace(null, "t6-on");
            String traceId = Jst.getTraceId();
            Jst.endTrace();
            awaitRecord(f -> traceId.equals(f[0]));

            // the collector pushes "trace off, sampling 7": Jst writes the switch files, the daemon applies them
            JstTestEnv.COLLECTOR.pushConfig("1|0|||7||||");
            // Polls every 100 ms, for up to 10 s, until the off file exists and the on file is
            // gone, then applies them directly.
            for (int i = 0; i < 100 && !(off.exists() && !on.exists()); i++) {
                Thread.sleep(100);
            }
            JstLogDaemon.checkFileSwitches(false);
            assertTrue(Jst.isTraceOff());
            assertEquals(7, Jst.getSamplingInterval());
        } finally {
            // Removes both switch files and the sampling file and turns tracing back on, so later
            // tests start traced.
            off.delete();
            on.delete();
            JstLogDaemon.samplingFile.delete();
            JstTestEnv.traceOn();
        }
    }

    // T7
    @Test
    void tpRecordsCountEndedRpcsPerSign() throws Exception {
        // A service name unique to each run keeps TP records from other tests or earlier runs out
        // of the count.
        String service = "t7-" + System.nanoTime();
        Jst.startTrace(null, "t7");
        for (int i = 0; i < 3; i++) {
            Jst.startRpc(service, "call");
            Jst.rpcClientRecv(Jst.RPC_RESULT_SUCCESS, Jst.RPC_TYPE_JSF_CLIENT);
        }
        Jst.endTrace();
        // Hour number since the epoch; a record's field 4 may differ by one if the hour turns
        // during the test.
        long hour = SystemClock.now() / 1000 / 3600;

        String prefix = "T|" + service + ".call|true|";
        long count = 0;
        // Polls every 100 ms, for up to 10 s, and rebuilds the count from all records each time
        // until it reaches 3, one per ended rpc.
        for (int i = 0; i < 100 && count < 3; i++) {
            Thread.sleep(100);
            count = 0;
            for (String record : JstTestEnv.COLLECTOR.records()) {
                if (record.startsWith(prefix)) {
                    String[] f = JstTestEnv.fields(record);
                    assertTrue(Math.abs(Long.parseLong(f[4]) - hour) <= 1, record);
                    for (int j = 5; j < f.length; j++) {
                        // Only the low 32 bits of each field from index 5 on are added to the
                        // count.
                        count += Long.parseLong(f[j]) & 0xFFFFFFFFL;
                    }
                }
            }
        }
        assertEquals(3, count);
    }
}
