package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the JimDB client metrics collector that {@code com.jd.jim.cli.monitor.MonitorSendTimerTask} posts
 * to once a minute (JDK HttpServer on 127.0.0.1): {@code POST /rest/collect} with a JSON body (one minute's
 * per-command TP and byte-size stats of one client) is kept, answered 200, and printed when verbose.
 */
public class MetricsCollector implements AutoCloseable {

    public static final String PATH = "/rest/collect";

    private final List<String> received = new ArrayList<>();
    private final HttpServer server;
    private final boolean verbose;

    public MetricsCollector(int port, boolean verbose) throws IOException {
        this.verbose = verbose;
        server = HttpServer.create(new InetSocketAddress(Launcher.HOST, port), 0);
        server.createContext(PATH, this::collect);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The JSON bodies received so far, oldest first. */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    private void collect(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        synchronized (this) {
            received.add(body);
        }
        if (verbose) {
            System.out.println("metrics collector: " + body);
        }
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
