/*
 * Starts a proxy gRPC server on a port chosen at start time and a plaintext channel to it. It
 * checks that values stored with multiSet and multiHashSet come back unchanged from multiGet and
 * multiHashGet.
 */
package com.jd.uds.proxy;

import com.google.protobuf.ByteString;
import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.Server;
import org.junit.jupiter.api.Test;
import standin.Launcher;
import standin.ProxyStandIn;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** P2: the redis proxy client gives back what it set. */
class ProxyGrpcTest {

    @Test
    void multiGetAndMultiHashGetReturnWhatWasSet() throws Exception {
        Server server = Launcher.startGrpc(0, new ProxyStandIn());
        ManagedChannel channel = ManagedChannelBuilder.forAddress(Launcher.HOST, server.getPort()).usePlaintext().build();
        // The finally block shuts the channel and server down even when an assertion fails, so no
        // server outlives the test.
        try {
            ProxyGrpc.ProxyBlockingStub proxy = ProxyGrpc.newBlockingStub(channel);
            // b holds raw bytes that include a zero byte and are not readable text, so the round
            // trip must keep bytes exactly.
            ByteString a = ByteString.copyFromUtf8("va"), b = ByteString.copyFrom(new byte[]{0, 1, 2});
            MultiSetResponse set = proxy.multiSet(MultiSetRequest.newBuilder().putValues("a", a).putValues("b", b)
                    .setExpire(60).build());
            assertEquals(ResponseCode.OK, set.getCode());
            // The response echoes the expiry of 60 that was sent with the set.
            assertEquals(60, set.getExpire());
            MultiGetResponse got = proxy.multiGet(MultiGetRequest.newBuilder().addKey("a").addKey("b").addKey("c").build());
            // Key "c" was never set, and the expected map holds only a and b, so missing keys must
            // be left out rather than returned with an empty value.
            assertEquals(Map.of("a", a, "b", b), got.getValuesMap());

            proxy.multiHashSet(MultiHashSetRequest.newBuilder().setKey("h").putValues("f1", a).putValues("f2", b).build());
            MultiGetResponse fields = proxy.multiHashGet(MultiHashGetRequest.newBuilder().setKey("h")
                    .addField("f2").addField("f3").build());
            // f1 is stored but not asked for, and f3 is asked for but never stored, so only f2 may
            // come back.
            assertEquals(Map.of("f2", b), fields.getValuesMap());
        } finally {
            channel.shutdownNow();
            server.shutdownNow();
        }
    }
}
