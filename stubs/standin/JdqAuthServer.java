package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the JDQ auth server ("certAuth") that com.jd.bdp.jdq.JDQInfos asks for a client id's settings:
 * GET /jrdw/jdqClient/api/certAuth?data={"clientId":..,"appgroupDomain":..} answers
 * topic#..|brokerList#..|ifAuth#..|isUseSdk#..|type#..|groupId#.. for a client id it holds
 * (registered with {@link #addClient}, with its auth and sdk flags) and whose user matches; 404/403 otherwise.
 */
public class JdqAuthServer implements AutoCloseable {

    public static final String PATH = "/jrdw/jdqClient/api/certAuth";

    private final Map<String, String[]> clients = new ConcurrentHashMap<>();
    private final HttpServer server;

    public JdqAuthServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(Launcher.HOST, port), 0);
        server.createContext(PATH, this::answer);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** type "1" is a producer client, "2" a consumer client (its groupId goes into the answer). */
    public JdqAuthServer addClient(String clientId, String user, String topic, String brokerList, boolean auth,
                                   boolean useSdk, String type, String groupId) {
        clients.put(clientId, new String[]{user, topic, brokerList, auth ? "1" : "0", useSdk ? "1" : "0", type, groupId});
        return this;
    }

    private void answer(HttpExchange exchange) throws IOException {
        int code = 200;
        String body;
        String query = exchange.getRequestURI().getRawQuery();
        JSONObject data = query == null || !query.startsWith("data=") ? null
                : JSON.parseObject(URLDecoder.decode(query.substring(5), StandardCharsets.UTF_8));
        String[] client = data == null ? null : clients.get(data.getString("clientId"));
        if (data == null) {
            code = 400;
            body = "missing data";
        } else if (client == null) {
            code = 404;
            body = "unknown clientId " + data.getString("clientId");
        } else if (!client[0].equals(data.getString("appgroupDomain"))) {
            code = 403;
            body = "clientId " + data.getString("clientId") + " does not belong to " + data.getString("appgroupDomain");
        } else {
            body = "topic#" + client[1] + "|brokerList#" + client[2] + "|ifAuth#" + client[3] + "|isUseSdk#" + client[4]
                    + "|type#" + client[5] + "|groupId#" + client[6];
        }
        CfsStandin.respond(exchange, code, "text/plain", body);
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
