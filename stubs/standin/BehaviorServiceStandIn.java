package standin;

import com.jd.si.behavior.BaseRequest;
import com.jd.si.behavior.Behavior;
import com.jd.si.behavior.BehaviorRequest;
import com.jd.si.behavior.BehaviorResponse;
import com.jd.si.behavior.BehaviorService;
import com.jd.si.behavior.client.common.BehaviorType;
import com.jd.si.behavior.client.common.BugUtil;
import com.jd.soa.RPCServer;
import com.jd.soa.RPCServerBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the BehaviorService Thrift server that {@code com.jd.si.behavior.client.BehaviorClient} finds in
 * ZooKeeper under the namespace /si/diviner/behavior. It stores behaviours per pin and type (newest first) and
 * answers getBehaviors/getOrders from what it stores: each requested type, cut to the request's limit, plus a
 * debug line per type when the request asks for debug. Served and registered by the project's RPCServerBuilder.
 */
public class BehaviorServiceStandIn implements BehaviorService.Iface {

    public static final String NAMESPACE = "/si/diviner/behavior";
    public static final String SAMPLE_PIN = "sample_pin";

    private final Map<String, Map<String, LinkedList<String>>> store = new ConcurrentHashMap<>();

    /** Stores entries of one behaviour type of a pin; the last one given is the newest. */
    public void store(String pin, String behaviorType, String... entries) {
        LinkedList<String> list = store.computeIfAbsent(pin, p -> new ConcurrentHashMap<>())
                .computeIfAbsent(behaviorType, t -> new LinkedList<>());
        synchronized (list) {
            for (String entry : entries) {
                list.addFirst(entry);
            }
        }
    }

    @Override
    public BehaviorResponse getBehaviors(BehaviorRequest request) {
        BehaviorResponse response = new BehaviorResponse();
        response.setData(new HashMap<>());
        Map<String, LinkedList<String>> stored = store.getOrDefault(request.getPin(), Map.of());
        if (request.isSetBaseRequest()) {
            for (BaseRequest base : request.getBaseRequest()) {
                String type = base.getBehaviorType();
                List<String> entries = stored.getOrDefault(type, new LinkedList<>());
                List<String> answer;
                synchronized (entries) {
                    answer = new ArrayList<>(entries.subList(0, base.isSetLimit() ? Math.min(base.getLimit(), entries.size()) : entries.size()));
                }
                Behavior behavior = new Behavior();
                behavior.setBehaviorType(type);
                behavior.setData(answer);
                response.getData().put(type, behavior);
                BugUtil.addBug(type + ": " + answer.size() + " of " + entries.size() + " stored for " + request.getPin()
                        + (request.isSetClientId() ? " (client " + request.getClientId() + ")" : ""), response, request.isDebug());
            }
        }
        return response;
    }

    @Override
    public BehaviorResponse getOrders(BehaviorRequest request) {
        BehaviorRequest orders = request.deepCopy();
        if (orders.isSetBaseRequest()) {
            orders.getBaseRequest().removeIf(base -> !BehaviorType.ORDER.equals(base.getBehaviorType()));
        }
        return getBehaviors(orders);
    }

    /** The launcher's stand-in: some behaviours of {@link #SAMPLE_PIN}, registered in the given ZooKeeper. */
    public static RPCServer start(String zookeepers, int port) {
        BehaviorServiceStandIn standIn = new BehaviorServiceStandIn();
        standIn.store(SAMPLE_PIN, BehaviorType.ORDER, "100012", "100034");
        standIn.store(SAMPLE_PIN, BehaviorType.CART, "100056");
        standIn.store(SAMPLE_PIN, BehaviorType.FOLLOW, "100078");
        standIn.store(SAMPLE_PIN, BehaviorType.SEARCHKEY, "phone", "laptop");
        standIn.store(SAMPLE_PIN, BehaviorType.CLICK, "100012", "100090", "100034");
        RPCServer server = new RPCServerBuilder<BehaviorService.Iface>().setImpl(standIn)
                .setHost(Launcher.HOST).setPort(port)
                .setZookeepers(zookeepers).setNamespace(NAMESPACE).setUseNameSpace(true).build();
        if (!server.start()) {
            throw new IllegalStateException("BehaviorService stand-in did not start on port " + port);
        }
        return server;
    }
}
