/*
 * Starts a gRPC server with a UnifiedServiceStandIn on a port chosen at start time before each
 * test, and opens a plaintext loopback channel to it. Both are shut down after each test. One test
 * calls two methods through the blocking and future stubs. The other checks the status returned
 * for a method the service does not serve.
 */
package com.jd.uds.grpc;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.Server;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Launcher;
import standin.UnifiedServiceStandIn;

import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/** P1: UnifiedService calls through the tracked stubs over a loopback channel. */
class UnifiedServiceGrpcTest {

    private Server server;
    private ManagedChannel channel;

    @BeforeEach
    void start() throws Exception {
        // Port 0 lets the launcher bind any free port. server.getPort() then gives the real port
        // for the channel.
        server = Launcher.startGrpc(0, new UnifiedServiceStandIn());
        channel = ManagedChannelBuilder.forAddress(Launcher.HOST, server.getPort()).usePlaintext().build();
    }

    @AfterEach
    void stop() {
        // shutdownNow does not wait for calls in progress, so a test that fails mid-call does not
        // block teardown.
        channel.shutdownNow();
        server.shutdownNow();
    }

    @Test
    void blockingAndFutureStubsReachTheService() throws Exception {
        ItemProfileReply reply = UnifiedServiceGrpc.newBlockingStub(channel)
                .getItemProfile(ItemProfileRequest.newBuilder().addSkuId(7L).addSkuId(9L).build());
        assertEquals(ResultCode.OK, reply.getResultCode());
        assertEquals(2, reply.getItemProfileCount());
        assertEquals(9L, reply.getItemProfileOrThrow(9L).getSkuId());

        HelloReply hello = UnifiedServiceGrpc.newFutureStub(channel)
                .sayHello(HelloRequest.newBuilder().setName("pin1").build()).get(10, TimeUnit.SECONDS);
        assertEquals("Hello pin1", hello.getMessage());
    }

    @Test
    void methodNotServedAnswersUnimplemented() {
        StatusRuntimeException e = assertThrows(StatusRuntimeException.class, () -> UnifiedServiceGrpc
                .newBlockingStub(channel).getItemInfo(ItemInfoRequest.newBuilder().addSkuId(7L).build()));
        // The call must fail with status code UNIMPLEMENTED, not with some other error or an empty
        // reply.
        assertEquals(Status.Code.UNIMPLEMENTED, e.getStatus().getCode());
    }
}
