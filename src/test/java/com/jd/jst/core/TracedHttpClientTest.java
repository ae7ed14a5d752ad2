package com.jd.jst.core;

import com.sun.net.httpserver.HttpServer;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import static com.jd.jst.core.JstTestEnv.awaitRecord;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

// T3
class TracedHttpClientTest {

    @Test
    void sendsTraceHeadersAndEndsTheRpcWhenTheBodyIsRead() throws Exception {
        // Sets a sampling interval of 1, so this trace is always sampled and its records reach the
        // collector.
        JstTestEnv.traceOn();
        // A concurrent map, because the handler runs on the server's thread while the assertions
        // read it on the test thread.
        Map<String, String> seen = new ConcurrentHashMap<>();
        // Port 0 lets the system choose a free port, which is read back through getAddress when
        // the url is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ping", exchange -> {
            seen.put("traceId", exchange.getRequestHeaders().getFirst(JstRequestTracer.JST_TRACEID_HEADER_KEY));
            seen.put("rpcId", exchange.getRequestHeaders().getFirst(JstRequestTracer.JST_RPCID_HEADER_KEY));
            byte[] body = "pong".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try (CloseableHttpClient http = HttpClients.createDefault()) {
            Jst.startTrace(null, "t3");
            String traceId = Jst.getTraceId();
            TracedHttpClient client = new TracedHttpClient(http, Jst.RPC_TYPE_HTTP_CLIENT, true);
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ping";
            HttpResponse response = client.execute(new HttpGet(url));
            assertEquals("pong", EntityUtils.toString(response.getEntity()));
            // After the call the context is back at the root rpc id "0", while the request itself
            // carried the child id "0.1".
            assertEquals("0", Jst.getRpcId());
            assertEquals(traceId, seen.get("traceId"));
            assertEquals("0.1", seen.get("rpcId"));
            // the handler form ends the rpc twice (the handler reads the body, then HttpClient consumes it)
            for (int i = 0; i < 3; i++) {
                // Each of these three calls takes the next child id, 0.2, 0.3 and 0.4.
                assertEquals("pong", client.execute(new HttpGet(url), new BasicResponseHandler()));
            }
            // a body written out to the caller's own stream ends the rpc too
            ByteArrayOutputStream written = new ByteArrayOutputStream();
            // The fifth call takes rpc id 0.5, and its body is never turned into a String by the
            // test.
            client.execute(new HttpGet(url)).getEntity().writeTo(written);
            assertEquals("pong", written.toString(StandardCharsets.UTF_8));
            Jst.endTrace();

            // Field 0 is the traceId and field 4 the rpcId, per awaitRecord's field list, so this
            // picks out the first call's record.
            String[] rpc = awaitRecord(f -> traceId.equals(f[0]) && "0.1".equals(f[4]));
            assertEquals(String.valueOf(Jst.LOG_TYPE_RPC_CLIENT), rpc[2]);
            assertEquals(String.valueOf(Jst.RPC_TYPE_HTTP_CLIENT), rpc[3]);
            assertEquals("200", rpc[10]);
            assertEquals("127.0.0.1", rpc[12]);
            // Fields 13 and 14 are the request and response sizes; the response size must exceed
            // 4, the length of "pong" alone.
            assertTrue(Long.parseLong(rpc[13]) > 0 && Long.parseLong(rpc[14]) > 4, String.join("|", rpc));

            // the trace record is queued last, so the handler calls' records have arrived by then, once and intact
            awaitRecord(f -> traceId.equals(f[0]) && String.valueOf(Jst.LOG_TYPE_TRACE).equals(f[2]));
            // The trace's records with ids under "0." are sorted as "rpcId|logType", and skip(1)
            // drops the "0.1" entry, which sorts first. A duplicated or cut record would show up
            // as an extra or a wrong entry.
            assertEquals(List.of("0.2|2", "0.3|2", "0.4|2", "0.5|2"), JstTestEnv.COLLECTOR.records().stream()
                    .map(JstTestEnv::fields).filter(f -> traceId.equals(f[0]) && f[4].startsWith("0."))
                    .map(f -> f[4] + "|" + f[2]).sorted().skip(1).collect(Collectors.toList()));
        } finally {
            // stop(0) stops the server without waiting for open exchanges to finish.
            server.stop(0);
        }
    }
}
