package standin;

import com.jd.si.zeus.DataResponseCode;
import com.jd.si.zeus.DataType;
import com.jd.si.zeus.DeleteRequest;
import com.jd.si.zeus.DeleteResponse;
import com.jd.si.zeus.LookupRequest;
import com.jd.si.zeus.LookupResponse;
import com.jd.si.zeus.LookupResponseData;
import com.jd.si.zeus.LookupResponseDataItem;
import com.jd.si.zeus.SetRequest;
import com.jd.si.zeus.SetRequestData;
import com.jd.si.zeus.SetResponse;
import com.jd.si.zeus.UserKeyType;
import com.jd.si.zeus.ZeusServer;
import com.jd.soa.RPCServer;
import com.jd.soa.RPCServerBuilder;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the zeus user-profile server (Thrift {@code com.jd.si.zeus.ZeusServer}) that
 * {@code com.jd.zeus.lib.client.ZeusClient} finds in ZooKeeper under its namespace. It keeps each user's data in
 * memory per type and subtype: Set and multiSet store items (replacing the item of the same subtype), Lookup answers
 * the requested types (all subtypes, or those named), Delete removes them. Served and registered by the project's
 * RPCServerBuilder.
 */
public class ZeusServerStandIn implements ZeusServer.Iface {

    public static final String NAMESPACE = "/si/zeus";

    // user "serviceName:id" -> type -> subtype -> item
    private final Map<String, Map<String, Map<String, SetRequestData>>> store = new ConcurrentHashMap<>();

    private static String key(UserKeyType user) {
        return user.getServiceName() + ":" + user.getId();
    }

    @Override
    public LookupResponse Lookup(LookupRequest request) {
        Map<String, Map<String, SetRequestData>> stored = store.getOrDefault(key(request.getHeader().getUser()), Map.of());
        List<LookupResponseData> answer = new ArrayList<>();
        for (DataType type : request.getData()) {
            List<LookupResponseDataItem> items = new ArrayList<>();
            for (SetRequestData data : stored.getOrDefault(type.getType(), Map.of()).values()) {
                if (!type.isSetSubtypes() || type.getSubtypes().contains(data.getSubtype())) {
                    items.add(new LookupResponseDataItem().setSubtype(data.getSubtype())
                            .setTimestamp(data.getTimestamp()).setValue(data.getValue()));
                }
            }
            answer.add(new LookupResponseData().setType(type.getType()).setItem(items)
                    .setResponseCode(items.isEmpty() ? DataResponseCode.DRC_NOT_FOUND : DataResponseCode.DRC_SUCCESS));
        }
        return new LookupResponse().setData(answer);
    }

    @Override
    public SetResponse Set(SetRequest request) {
        Map<String, Map<String, SetRequestData>> stored = store.computeIfAbsent(key(request.getHeader().getUser()),
                k -> new ConcurrentHashMap<>());
        for (SetRequestData data : request.getData()) {
            stored.computeIfAbsent(data.getType(), t -> new ConcurrentHashMap<>()).put(data.getSubtype(), data);
        }
        return new SetResponse().setResponseCode(DataResponseCode.DRC_SUCCESS);
    }

    @Override
    public DeleteResponse Delete(DeleteRequest request) {
        Map<String, Map<String, SetRequestData>> stored = store.getOrDefault(key(request.getHeader().getUser()), Map.of());
        boolean deleted = false;
        for (DataType type : request.getData()) {
            Map<String, SetRequestData> ofType = stored.get(type.getType());
            if (ofType == null) {
                continue; // the user holds none of this type
            }
            int before = ofType.size();
            if (type.isSetSubtypes()) {
                ofType.keySet().removeAll(type.getSubtypes());
            } else {
                ofType.clear();
            }
            deleted |= ofType.size() < before;
        }
        return new DeleteResponse().setResponseCode(deleted ? DataResponseCode.DRC_SUCCESS : DataResponseCode.DRC_NOT_FOUND);
    }

    @Override
    public List<SetResponse> multiSet(List<SetRequest> requests) {
        List<SetResponse> responses = new ArrayList<>();
        for (SetRequest request : requests) {
            responses.add(Set(request));
        }
        return responses;
    }

    /** A stand-in on the given loopback port (0: a free one), registered under {@link #NAMESPACE} in the given ZooKeeper. */
    public static RPCServer start(String zookeepers, int port) throws IOException {
        if (port == 0) {
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
        }
        RPCServer server = new RPCServerBuilder<ZeusServer.Iface>().setImpl(new ZeusServerStandIn())
                .setHost(Launcher.HOST).setPort(port)
                .setZookeepers(zookeepers).setNamespace(NAMESPACE).setUseNameSpace(true).build();
        if (!server.start()) {
            throw new IllegalStateException("ZeusServer stand-in did not start on port " + port);
        }
        return server;
    }
}
