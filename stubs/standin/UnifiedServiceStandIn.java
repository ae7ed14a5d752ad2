/*
 * Each served method builds its whole reply from the request fields and sends it through reply,
 * which emits one message and then completes the call. Debug text is added only when the request's
 * debug flag is set, and each item profile carries nothing but its sku id.
 */
package standin;

import com.google.protobuf.ByteString;
import com.jd.uds.grpc.BehaviorReply;
import com.jd.uds.grpc.BehaviorRequest;
import com.jd.uds.grpc.HelloReply;
import com.jd.uds.grpc.HelloRequest;
import com.jd.uds.grpc.ItemProfile;
import com.jd.uds.grpc.ItemProfileReply;
import com.jd.uds.grpc.ItemProfileRequest;
import com.jd.uds.grpc.ModelData;
import com.jd.uds.grpc.ResultCode;
import com.jd.uds.grpc.SubRequest;
import com.jd.uds.grpc.UnifiedServiceGrpc;
import com.jd.uds.grpc.UserProfileReply;
import com.jd.uds.grpc.UserProfileRequest;
import io.grpc.stub.StreamObserver;

/**
 * Stands in for the Unified Data Service (UDS) gRPC server {@code unifiedservice.UnifiedService} (JD internal).
 * It holds no user or item data: each answer is built from what the request names (the skus, the pin, the models,
 * the behaviour types). SayHello, GetBehavior, GetUserProfile and GetItemProfile are served; the other methods keep
 * the UNIMPLEMENTED answer of the tracked {@link UnifiedServiceGrpc.UnifiedServiceImplBase}.
 */
public class UnifiedServiceStandIn extends UnifiedServiceGrpc.UnifiedServiceImplBase {

    @Override
    public void sayHello(HelloRequest request, StreamObserver<HelloReply> observer) {
        reply(observer, HelloReply.newBuilder().setMessage("Hello " + request.getName()).build());
    }

    @Override
    public void getBehavior(BehaviorRequest request, StreamObserver<BehaviorReply> observer) {
        BehaviorReply.Builder reply = BehaviorReply.newBuilder();
        for (SubRequest sub : request.getSubRequestList()) {
            reply.addData(ByteString.copyFromUtf8(request.getPin() + ":" + sub.getType() + ":" + sub.getLimit()));
        }
        if (request.getDebug()) {
            reply.addDebugInfo("behavior of " + request.getPin() + ", " + request.getSubRequestCount() + " sub requests");
        }
        reply(observer, reply.build());
    }

    @Override
    public void getUserProfile(UserProfileRequest request, StreamObserver<UserProfileReply> observer) {
        UserProfileReply.Builder reply = UserProfileReply.newBuilder().setPin(request.getPin()).setResultCode(ResultCode.OK);
        for (String model : request.getModelNameList()) {
            reply.addModelData(ModelData.newBuilder().setModelName(model)
                    .setData(ByteString.copyFromUtf8(request.getPin() + "/" + model)));
        }
        if (request.getDebug()) {
            reply.addDebugInfo("profile of " + request.getPin() + ", " + request.getModelNameCount() + " models");
        }
        reply(observer, reply.build());
    }

    @Override
    public void getItemProfile(ItemProfileRequest request, StreamObserver<ItemProfileReply> observer) {
        ItemProfileReply.Builder reply = ItemProfileReply.newBuilder().setResultCode(ResultCode.OK);
        for (long sku : request.getSkuIdList()) {
            reply.putItemProfile(sku, ItemProfile.newBuilder().setSkuId(sku).build());
        }
        if (request.getDebug()) {
            reply.addDebugInfo(request.getSkuIdCount() + " skus asked, " + reply.getItemProfileCount() + " profiles");
        }
        reply(observer, reply.build());
    }

    private static <T> void reply(StreamObserver<T> observer, T value) {
        observer.onNext(value);
        observer.onCompleted();
    }
}
