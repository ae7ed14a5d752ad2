package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the JimDB config server that {@code com.jd.jim.cli.config.client.ConfigLongPollingClient} long-polls
 * (JDK HttpServer on 127.0.0.1). It holds, per space id, the token, the epoch, the current topology, a temp topology
 * and the client configs (by config id), each with a version it assigns (t1, t2.. / tt1.. / c1..), and answers:
 * <ul>
 * <li>{@code GET /ping?client=&spaceId=&token=[&curTopoVersion=][&tempTopoVersion=][&configId=[&configVersion=]]}:
 *     200 {@code {"code":"0","message":"ok","data":{spaceId, epoch, [currentTopology], [tempTopology], [clientConfig]}}}
 *     with the parts whose version differs from the request's; when none differs it holds the request until one
 *     changes or the hold time is over, then answers 304;</li>
 * <li>errors as 200 {@code {"code":"N","message":..}}: 2 unknown space, 3 wrong token, 4 unknown config id;</li>
 * <li>{@code POST /standin/set?spaceId=&what=topology|tempTopology|config[&configId=]} with the topology JSON or the
 *     client settings JSON as body: same as {@link #setTopology}, {@link #setTempTopology}, {@link #setConfig}.</li>
 * </ul>
 * A new topology starts a new epoch and drops the temp topology.
 */
public class JimConfigStandin implements AutoCloseable {

    private static class Space {
        final String token;
        long epoch;
        int versions;
        JSONObject topology;
        JSONObject tempTopology;
        final Map<String, JSONObject> configs = new HashMap<>();

        Space(String token) {
            this.token = token;
        }
    }

    private final Map<Long, Space> spaces = new HashMap<>();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "jim-config-standin");
        t.setDaemon(true);
        return t;
    });
    private final long holdMillis;
    private boolean closed;

    private JimConfigStandin(int port, long holdMillis) throws IOException {
        this.holdMillis = holdMillis;
        server = HttpServer.create(new InetSocketAddress(Launcher.HOST, port), 0);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in on the given loopback port (0: a free one); a ping with nothing new waits holdMillis. */
    public static JimConfigStandin start(int port, long holdMillis) throws IOException {
        return new JimConfigStandin(port, holdMillis);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** A topology of one shard holding all 16384 buckets, its master at host:port. */
    public static String oneShardTopology(String host, int port) {
        return "{\"shards\":[{\"shardId\":1,\"buckets\":{\"from\":0,\"to\":16383},"
                + "\"master\":{\"ip\":\"" + host + "\",\"port\":" + port + ",\"copyId\":\"m\",\"slaves\":[]}}]}";
    }

    /** Adds a space with its token, topology and the settings of config id "0". */
    public synchronized void addSpace(long spaceId, String token, String topologyJson, String settingsJson) {
        spaces.put(spaceId, new Space(token));
        setTopology(spaceId, topologyJson);
        setConfig(spaceId, "0", settingsJson);
    }

    /** Publishes a new current topology (new epoch, no temp topology); returns its version. */
    public synchronized String setTopology(long spaceId, String topologyJson) {
        Space space = space(spaceId);
        space.topology = versioned(JSON.parseObject(topologyJson), "t" + ++space.versions);
        space.tempTopology = null;
        space.epoch++;
        notifyAll();
        return space.topology.getString("version");
    }

    /** Publishes a temp (standby) topology; returns its version. */
    public synchronized String setTempTopology(long spaceId, String topologyJson) {
        Space space = space(spaceId);
        space.tempTopology = versioned(JSON.parseObject(topologyJson), "tt" + ++space.versions);
        notifyAll();
        return space.tempTopology.getString("version");
    }

    /** Publishes new client settings (the JSON of ClientConfig) under a config id; returns their version. */
    public synchronized String setConfig(long spaceId, String configId, String settingsJson) {
        Space space = space(spaceId);
        JSONObject config = new JSONObject();
        config.put("configId", configId);
        config.put("settings", settingsJson);
        space.configs.put(configId, versioned(config, "c" + ++space.versions));
        notifyAll();
        return config.getString("version");
    }

    @Override
    public void close() {
        synchronized (this) {
            closed = true;
            notifyAll();
        }
        server.stop(1); // held pings get their 304 first
        executor.shutdownNow();
    }

    private Space space(long spaceId) {
        Space space = spaces.get(spaceId);
        if (space == null) {
            throw new IllegalArgumentException("no space " + spaceId);
        }
        return space;
    }

    private static JSONObject versioned(JSONObject object, String version) {
        object.put("version", version);
        return object;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = CfsStandin.query(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String body;
        try {
            if (path.equals("/standin/set") && "POST".equals(exchange.getRequestMethod())) {
                body = set(q, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } else if (path.equals("/ping")) {
                body = ping(q);
                status = body == null ? 304 : 200;
            } else {
                status = 404;
                body = "no such path: " + path;
            }
        } catch (RuntimeException e) {
            status = 400;
            body = String.valueOf(e.getMessage());
        } catch (InterruptedException e) {
            status = 503;
            body = "closing";
        }
        CfsStandin.respond(exchange, status, "application/json", body);
    }

    private String set(Map<String, String> q, String json) {
        long spaceId = Long.parseLong(q.get("spaceId"));
        String what = String.valueOf(q.get("what"));
        switch (what) {
            case "topology":
                return setTopology(spaceId, json);
            case "tempTopology":
                return setTempTopology(spaceId, json);
            case "config":
                return setConfig(spaceId, q.getOrDefault("configId", "0"), json);
            default:
                throw new IllegalArgumentException("what must be topology, tempTopology or config");
        }
    }

    /** The reply body, or null for 304 when nothing changed within the hold time. */
    private synchronized String ping(Map<String, String> q) throws InterruptedException {
        String spaceIdText = q.get("spaceId");
        Space space = spaces.get(Long.valueOf(spaceIdText));
        if (space == null) {
            return error(2, "no space " + spaceIdText);
        }
        if (!space.token.equals(q.get("token"))) {
            return error(3, "wrong token for space " + spaceIdText);
        }
        String configId = q.get("configId");
        if (configId != null && !space.configs.containsKey(configId)) {
            return error(4, "no config " + configId + " in space " + spaceIdText);
        }
        long deadline = System.currentTimeMillis() + holdMillis;
        while (true) {
            JSONObject data = new JSONObject();
            if (!space.topology.getString("version").equals(q.get("curTopoVersion"))) {
                data.put("currentTopology", space.topology);
            }
            if (space.tempTopology != null && !space.tempTopology.getString("version").equals(q.get("tempTopoVersion"))) {
                data.put("tempTopology", space.tempTopology);
            }
            JSONObject config = configId == null ? null : space.configs.get(configId);
            if (config != null && !config.getString("version").equals(q.get("configVersion"))) {
                data.put("clientConfig", config);
            }
            if (!data.isEmpty()) {
                data.put("spaceId", Long.valueOf(spaceIdText));
                data.put("epoch", space.epoch);
                JSONObject reply = new JSONObject();
                reply.put("code", "0");
                reply.put("message", "ok");
                reply.put("data", data);
                return reply.toJSONString();
            }
            long left = deadline - System.currentTimeMillis();
            if (left <= 0 || closed) {
                return null;
            }
            wait(left);
        }
    }

    private static String error(int code, String message) {
        JSONObject reply = new JSONObject();
        reply.put("code", String.valueOf(code));
        reply.put("message", message);
        return reply.toJSONString();
    }
}
