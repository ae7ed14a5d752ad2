/*
 * Three concurrent maps share one key space: plain values, hashes, and per-key deadlines in epoch
 * milliseconds. Expiry is lazy and nothing sweeps the maps; when live is called on a key whose
 * deadline has passed, it removes that key from all three maps. A later set with an expire of 0 or
 * less clears the deadline. All four methods answer OK.
 */
package standin;

import com.google.protobuf.ByteString;
import com.jd.uds.proxy.MultiGetRequest;
import com.jd.uds.proxy.MultiGetResponse;
import com.jd.uds.proxy.MultiHashGetRequest;
import com.jd.uds.proxy.MultiHashSetRequest;
import com.jd.uds.proxy.MultiSetRequest;
import com.jd.uds.proxy.MultiSetResponse;
import com.jd.uds.proxy.ProxyGrpc;
import com.jd.uds.proxy.ResponseCode;
import io.grpc.stub.StreamObserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the UDS redis proxy gRPC server {@code redisProxy.Proxy} (JD internal, in front of Redis/jimdb).
 * Keeps what multiSet and multiHashSet send in memory (with their expire, in seconds, 0 = never) and gives it back
 * from multiGet and multiHashGet; keys never set, or expired, are left out of the answer.
 */
public class ProxyStandIn extends ProxyGrpc.ProxyImplBase {

    private final Map<String, ByteString> values = new ConcurrentHashMap<>();
    private final Map<String, Map<String, ByteString>> hashes = new ConcurrentHashMap<>();
    private final Map<String, Long> deadlines = new ConcurrentHashMap<>();

    @Override
    public void multiSet(MultiSetRequest request, StreamObserver<MultiSetResponse> observer) {
        for (Map.Entry<String, ByteString> e : request.getValuesMap().entrySet()) {
            values.put(e.getKey(), e.getValue());
            expireAfter(e.getKey(), request.getExpire());
        }
        reply(observer, MultiSetResponse.newBuilder().setCode(ResponseCode.OK).setExpire(request.getExpire()).build());
    }

    @Override
    public void multiHashSet(MultiHashSetRequest request, StreamObserver<MultiSetResponse> observer) {
        hashes.computeIfAbsent(request.getKey(), k -> new ConcurrentHashMap<>()).putAll(request.getValuesMap());
        expireAfter(request.getKey(), request.getExpire());
        reply(observer, MultiSetResponse.newBuilder().setCode(ResponseCode.OK).setExpire(request.getExpire()).build());
    }

    @Override
    public void multiGet(MultiGetRequest request, StreamObserver<MultiGetResponse> observer) {
        MultiGetResponse.Builder response = MultiGetResponse.newBuilder().setCode(ResponseCode.OK);
        for (String key : request.getKeyList()) {
            ByteString value = live(key) ? values.get(key) : null;
            if (value != null) {
                response.putValues(key, value);
            }
        }
        reply(observer, response.build());
    }

    @Override
    public void multiHashGet(MultiHashGetRequest request, StreamObserver<MultiGetResponse> observer) {
        MultiGetResponse.Builder response = MultiGetResponse.newBuilder().setCode(ResponseCode.OK);
        Map<String, ByteString> hash = live(request.getKey()) ? hashes.get(request.getKey()) : null;
        if (hash != null) {
            for (String field : request.getFieldList()) {
                ByteString value = hash.get(field);
                if (value != null) {
                    response.putValues(field, value);
                }
            }
        }
        reply(observer, response.build());
    }

    private void expireAfter(String key, long seconds) {
        if (seconds > 0) {
            deadlines.put(key, System.currentTimeMillis() + seconds * 1000);
        } else {
            deadlines.remove(key);
        }
    }

    /** False (and the key dropped) once its expire has passed. */
    private boolean live(String key) {
        Long deadline = deadlines.get(key);
        if (deadline == null || deadline > System.currentTimeMillis()) {
            return true;
        }
        deadlines.remove(key);
        values.remove(key);
        hashes.remove(key);
        return false;
    }

    private static <T> void reply(StreamObserver<T> observer, T value) {
        observer.onNext(value);
        observer.onCompleted();
    }
}
