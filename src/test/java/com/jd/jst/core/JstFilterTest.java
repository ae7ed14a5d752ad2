/*
 * Runs JstFilter in an embedded Jetty under /app, in front of a servlet that prints the current
 * trace id and rpc id, then checks the records the filter produces. A request without trace
 * headers starts a trace at rpc id 0. A request with trace headers continues the caller's trace. A
 * path matching excludedUrl runs with no trace. A 404 or a servlet exception is recorded as an
 * HTTP error.
 */
package com.jd.jst.core;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;

import static com.jd.jst.core.JstTestEnv.awaitRecord;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

// T2
class JstFilterTest {

    private static Server server;

    private static String base;

    @BeforeAll
    static void startJetty() throws Exception {
        JstTestEnv.traceOn();
        // Port 0 lets Jetty pick the port, which base reads back from the first connector after
        // start.
        server = new Server(new InetSocketAddress("127.0.0.1", 0));
        ServletContextHandler context = new ServletContextHandler();
        context.setContextPath("/app");
        FilterHolder filter = context.addFilter(JstFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
        // ^skip/.* excludes skip/me, whose servlet call then sees null for both ids.
        filter.setInitParameter("excludedUrl", "^skip/.*");
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
                if (req.getRequestURI().endsWith("/fail")) {
                    throw new IllegalStateException("servlet failed");
                }
                // missing answers 404 but still prints the ids, so the test can read its trace id
                // from the error body.
                resp.setStatus(req.getRequestURI().endsWith("/missing") ? 404 : 200);
                resp.getWriter().print(Jst.getTraceId() + " " + Jst.getRpcId());
            }
        }), "/*");
        server.setHandler(context);
        server.start();
        base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/app/";
    }

    @AfterAll
    static void stopJetty() throws Exception {
        server.stop();
    }

    @Test
    void filterStartsOrContinuesTracesAndSkipsExcludedUrls() throws Exception {
        // With no headers, the filter starts a trace at rpc id 0. The record with that trace id
        // and rpc id 0 is the trace record, with the full URL in field 6 and the result in field
        // 10.
        String[] started = get("hello", null).split(" ");
        assertEquals("0", started[1]);
        String[] trace = awaitRecord(f -> started[0].equals(f[0]) && "0".equals(f[4]));
        assertEquals(String.valueOf(Jst.LOG_TYPE_TRACE), trace[2]);
        assertEquals(base + "hello", trace[6]);
        assertEquals(Jst.RPC_RESULT_SUCCESS, trace[10]);

        String traceId = TraceIdGenerator.generate();
        // With trace headers, the request continues the caller's trace at rpc id 0.3 and records
        // an HTTP server rpc under it.
        assertEquals(traceId + " 0.3", get("hello", traceId));
        String[] server = awaitRecord(f -> traceId.equals(f[0]));
        assertEquals(String.valueOf(Jst.LOG_TYPE_RPC_SERVER), server[2]);
        assertEquals(String.valueOf(Jst.RPC_TYPE_HTTP_SERVER), server[3]);
        assertEquals("0.3", server[4]);

        assertEquals("null null", get("skip/me", null));

        String missing = get("missing", null).split(" ")[0];
        assertEquals(Jst.RPC_RESULT_HTTP_ERROR, awaitRecord(f -> missing.equals(f[0]))[10]);

        // a servlet that throws ends its trace as failed
        assertEquals(500, ((HttpURLConnection) new URL(base + "fail").openConnection()).getResponseCode());
        assertEquals(Jst.RPC_RESULT_HTTP_ERROR, awaitRecord(f -> f.length > 10 && (base + "fail").equals(f[6]))[10]);
    }

    private static String get(String path, String traceId) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
        if (traceId != null) {
            conn.setRequestProperty(JstRequestTracer.JST_TRACEID_HEADER_KEY, traceId);
            conn.setRequestProperty(JstRequestTracer.JST_RPCID_HEADER_KEY, "0.3");
        }
        int status = conn.getResponseCode();
        // Only 200, or a 404 for missing, is accepted; a non-200 body is read from the error
        // stream.
        assertTrue(status == 200 || path.equals("missing") && status == 404, path + " " + status);
        try (InputStream in = status == 200 ? conn.getInputStream() : conn.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
