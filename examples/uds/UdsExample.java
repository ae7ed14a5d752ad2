/*
 * Opens two plaintext gRPC channels, one per service, and makes blocking calls on each, plus one
 * call through a future stub, printing every reply. The first three calls read item and user
 * profiles and a greeting. The last four write plain values and a hash through the proxy and read
 * them back, so each get depends on the set before it. Both channels are shut down in finally
 * before the process exits.
 */
package uds;

import com.google.protobuf.ByteString;
import com.jd.uds.grpc.HelloRequest;
import com.jd.uds.grpc.ItemProfileRequest;
import com.jd.uds.grpc.UnifiedServiceGrpc;
import com.jd.uds.grpc.UserProfileRequest;
import com.jd.uds.proxy.MultiGetRequest;
import com.jd.uds.proxy.MultiHashGetRequest;
import com.jd.uds.proxy.MultiHashSetRequest;
import com.jd.uds.proxy.MultiSetRequest;
import com.jd.uds.proxy.ProxyGrpc;
import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import standin.Launcher;

import java.util.concurrent.TimeUnit;

/**
 * Calls the UDS service and the redis proxy through the generated stubs, as a recommendation service does.
 * Needs the launcher running (UDS on 127.0.0.1:50051, proxy on 127.0.0.1:50052).
 */
public class UdsExample {

    public static void main(String[] args) throws Exception {
        // usePlaintext makes both channels call without TLS.
        ManagedChannel uds = ManagedChannelBuilder.forAddress(Launcher.HOST, Launcher.UDS_PORT).usePlaintext().build();
        ManagedChannel proxy = ManagedChannelBuilder.forAddress(Launcher.HOST, Launcher.REDIS_PROXY_PORT).usePlaintext().build();
        try {
            UnifiedServiceGrpc.UnifiedServiceBlockingStub blocking = UnifiedServiceGrpc.newBlockingStub(uds);
            System.out.println("item profiles: " + blocking.getItemProfile(
                    ItemProfileRequest.newBuilder().addSkuId(100001L).addSkuId(100002L).setDebug(true).build()));
            System.out.println("user profile: " + blocking.getUserProfile(
                    UserProfileRequest.newBuilder().setPin("jd_user").addModelName("price_grade").build()));
            // The future stub returns a future; get waits at most 5 s and throws TimeoutException
            // if no reply has come.
            System.out.println("hello (future stub): " + UnifiedServiceGrpc.newFutureStub(uds)
                    .sayHello(HelloRequest.newBuilder().setName("jd_user").build()).get(5, TimeUnit.SECONDS).getMessage());

            ProxyGrpc.ProxyBlockingStub redis = ProxyGrpc.newBlockingStub(proxy);
            // Two keys are written with expire 600, and only the reply code is printed.
            System.out.println("multiSet: " + redis.multiSet(MultiSetRequest.newBuilder()
                    .putValues("sku:100001", ByteString.copyFromUtf8("phone"))
                    .putValues("sku:100002", ByteString.copyFromUtf8("case")).setExpire(600).build()).getCode());
            // sku:missing is never set, so the reply shows how an absent key is reported next to
            // the two keys just written.
            System.out.println("multiGet: " + redis.multiGet(MultiGetRequest.newBuilder()
                    .addKey("sku:100001").addKey("sku:100002").addKey("sku:missing").build()));
            System.out.println("multiHashSet: " + redis.multiHashSet(MultiHashSetRequest.newBuilder().setKey("user:jd_user")
                    .putValues("grade", ByteString.copyFromUtf8("3")).putValues("city", ByteString.copyFromUtf8("Beijing")).build()).getCode());
            // Reads back the two fields that multiHashSet wrote just above.
            System.out.println("multiHashGet: " + redis.multiHashGet(MultiHashGetRequest.newBuilder().setKey("user:jd_user")
                    .addField("grade").addField("city").build()));
        } finally {
            uds.shutdownNow();
            proxy.shutdownNow();
        }
        System.exit(0); // gRPC's threads would outlive exec:java's class loader
    }
}
