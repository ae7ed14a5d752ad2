/*
 * Client and server bindings for a unary-only RPC service named unifiedservice.UnifiedService with
 * thirteen methods. Each method is described once by a static MethodDescriptor that pairs a full
 * method name with protobuf marshallers for its request and reply. The three client stubs and the
 * server base class all use those same descriptors, so changing one descriptor's name or types
 * changes every side at once. On the server, bindService registers each descriptor with a
 * MethodHandlers object holding an integer id, and MethodHandlers.invoke switches on that id to
 * call the matching overridable method of UnifiedServiceImplBase. getServiceDescriptor builds the
 * shared service descriptor lazily, once, under a lock.
 */
package com.jd.uds.grpc;

import com.jd.uds.grpc.exfeedback.FeedbackReply;
import com.jd.uds.grpc.exfeedback.FeedbackRequest;
import com.jd.uds.grpc.plususerscore.PlusUserScoreReply;
import com.jd.uds.grpc.plususerscore.PlusUserScoreRequest;
import com.jd.uds.grpc.predictor.GetPredictionsReply;
import com.jd.uds.grpc.predictor.GetPredictionsRequest;
import com.jd.uds.grpc.predictor.MultiGetPredictionsReply;
import com.jd.uds.grpc.predictor.MultiGetPredictionsRequest;

/**
 * Only a holder for static descriptors, stub factories and nested classes; nothing here keeps
 * per-instance state.
 */
public final class UnifiedServiceGrpc {

  /**
   * The private constructor blocks instantiation, since every member is reached statically.
   */
  private UnifiedServiceGrpc() {}

  /**
   * getServiceDescriptor uses this name, while the descriptors below repeat the same literal. A
   * rename must change every copy so that each full method name still starts with this service
   * name, or the ServiceDescriptor builder will refuse the mismatched method.
   */
  public static final String SERVICE_NAME = "unifiedservice.UnifiedService";

  // Static method descriptors that strictly reflect the proto.
  public static final io.grpc.MethodDescriptor<HelloRequest,
      HelloReply> METHOD_SAY_HELLO =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.generateFullMethodName(
              "unifiedservice.UnifiedService", "SayHello"),
          io.grpc.protobuf.ProtoUtils.marshaller(HelloRequest.getDefaultInstance()),
          io.grpc.protobuf.ProtoUtils.marshaller(HelloReply.getDefaultInstance()));

  /**
   * generateFullMethodName joins service and method with a slash, giving
   * "unifiedservice.UnifiedService/GetBehavior" as the wire path. The marshallers use the default
   * instances only to learn which message type to parse and serialize.
   */
  public static final io.grpc.MethodDescriptor<BehaviorRequest,
      BehaviorReply> METHOD_GET_BEHAVIOR =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.generateFullMethodName(
              "unifiedservice.UnifiedService", "GetBehavior"),
          io.grpc.protobuf.ProtoUtils.marshaller(BehaviorRequest.getDefaultInstance()),
          io.grpc.protobuf.ProtoUtils.marshaller(BehaviorReply.getDefaultInstance()));

  /**
   * Unary GetUserProfile path; requests are serialized from UserProfileRequest and replies parsed
   * into UserProfileReply by the protobuf marshallers.
   */
  public static final io.grpc.MethodDescriptor<UserProfileRequest,
      UserProfileReply> METHOD_GET_USER_PROFILE =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.generateFullMethodName(
              "unifiedservice.UnifiedService", "GetUserProfile"),
          io.grpc.protobuf.ProtoUtils.marshaller(UserProfileRequest.getDefaultInstance()),
          io.grpc.protobuf.ProtoUtils.marshaller(UserProfileReply.getDefaultInstance()));

  /**
   * Unary GetItemInfo path, built the same way as the other descriptors; the string here must
   * match the method name the server side registers.
   */
  public static final io.grpc.MethodDescriptor<ItemInfoRequest,
      ItemInfoReply> METHOD_GET_ITEM_INFO =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.generateFullMethodName(
              "unifiedservice.UnifiedService", "GetItemInfo"),
          io.grpc.protobuf.ProtoUtils.marshaller(ItemInfoRequest.getDefaultInstance()),
          io.grpc.protobuf.ProtoUtils.marshaller(ItemInfoReply.getDefaultInstance()));

  /**
   * Unary GetItemProfile path. It is kept separate from GetItemProfileExtend below, which has its
   * own request and reply types.
   */
  public static final io.grpc.MethodDescriptor<ItemProfileRequest,
      ItemProfileReply> METHOD_GET_ITEM_PROFILE =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.generateFullMethodName(
              "unifiedservice.UnifiedService", "GetItemProfile"),
          io.grpc.protobuf.ProtoUtils.marshaller(ItemProfileRequest.getDefaultInstance()),
          io.grpc.protobuf.ProtoUtils.marshaller(ItemProfileReply.getDefaultInstance()));

  /**
   * Unary GetItemProfileExtend path using the ItemProfileExtend message pair.
   */
  public static final io.grpc.MethodDescriptor<ItemProfileExtendRequest,
      ItemProfileExtendReply> METHOD_GET_ITEM_PROFILE_EXTEND =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.generateFullMethodName(
              "unifiedservice.UnifiedService", "GetItemProfileExtend"),
          io.grpc.protobuf.ProtoUtils.marshaller(ItemProfileExtendRequest.getDefaultInstance()),
          io.grpc.protobuf.ProtoUtils.marshaller(ItemProfileExtendReply.getDefaultInstance()));

  /**
   * Uses the FeedbackRequest and FeedbackReply imported from the exfeedback package, which is why
   * the imfeedback pair further down must be written with full package names.
   */
  public static final io.grpc.MethodDescriptor<FeedbackRequest,
      FeedbackReply> METHOD_GET_EX_FEEDBACK =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.generateFullMethodName(
              "unifiedservice.UnifiedService", "GetExFeedback"),
          io.grpc.protobuf.ProtoUtils.marshaller(FeedbackRequest.getDefaultInstance()),
          io.grpc.protobuf.ProtoUtils.marshaller(FeedbackReply.getDefaultInstance()));

  /**
   * Unary GetPlusUserScore path with its own PlusUserScore message pair.
   */
  public static final io.grpc.MethodDescriptor<PlusUserScoreRequest,
      PlusUserScoreReply> METHOD_GET_PLUS_USER_SCORE =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.generateFullMethodName(
              "unifiedservice.UnifiedService", "GetPlusUserScore"),
          io.grpc.protobuf.ProtoUtils.marshaller(PlusUserScoreRequest.getDefaultInstance()),
          io.grpc.protobuf.ProtoUtils.marshaller(PlusUserScoreReply.getDefaultInstance()));

  /**
   * Fully qualified types are needed because the simple names FeedbackRequest and FeedbackReply
   * already refer to the imported exfeedback classes. Mixing them up would marshal the wrong
   * message type.
   */
  public static final io.grpc.MethodDescriptor<com.jd.uds.grpc.imfeedback.FeedbackRequest,
      com.jd.uds.grpc.imfeedback.FeedbackReply> METHOD_GET_IM_FEEDBACK =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.generateFullMethodName(
              "unifiedservice.UnifiedService", "GetImFeedback"),
          io.grpc.protobuf.ProtoUtils.marshaller(com.jd.uds.grpc.imfeedback.FeedbackRequest.getDefaultInstance()),
          io.grpc.protobuf.ProtoUtils.marshaller(com.jd.uds.grpc.imfeedback.FeedbackReply.getDefaultInstance()));

  /**
   * GetPredictions and GetModelPredictions share the same request and reply types, so only the
   * path string tells the two calls apart on the wire.
   */
  public static final io.grpc.MethodDescriptor<GetPredictionsRequest,
      GetPredictionsReply> METHOD_GET_PREDICTIONS =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.generateFullMethodName(
              "unifiedservice.UnifiedService", "GetPredictions"),
          io.grpc.protobuf.ProtoUtils.marshaller(GetPredictionsRequest.getDefaultInstance()),
          io.grpc.protobuf.ProtoUtils.marshaller(GetPredictionsReply.getDefaultInstance()));

  /**
   * Batched form that carries MultiGetPredictionsRequest and MultiGetPredictionsReply. It shares
   * those types with MultiGetModelPredictions below.
   */
  public static final io.grpc.MethodDescriptor<MultiGetPredictionsRequest,
      MultiGetPredictionsReply> METHOD_MULTI_GET_PREDICTIONS =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.generateFullMethodName(
              "unifiedservice.UnifiedService", "MultiGetPredictions"),
          io.grpc.protobuf.ProtoUtils.marshaller(MultiGetPredictionsRequest.getDefaultInstance()),
          io.grpc.protobuf.ProtoUtils.marshaller(MultiGetPredictionsReply.getDefaultInstance()));

  /**
   * Same marshallers as METHOD_GET_PREDICTIONS but a different path. A client using this
   * descriptor reaches the server's getModelPredictions, not getPredictions.
   */
  public static final io.grpc.MethodDescriptor<GetPredictionsRequest,
      GetPredictionsReply> METHOD_GET_MODEL_PREDICTIONS =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.generateFullMethodName(
              "unifiedservice.UnifiedService", "GetModelPredictions"),
          io.grpc.protobuf.ProtoUtils.marshaller(GetPredictionsRequest.getDefaultInstance()),
          io.grpc.protobuf.ProtoUtils.marshaller(GetPredictionsReply.getDefaultInstance()));

  /**
   * Same message pair as METHOD_MULTI_GET_PREDICTIONS, told apart only by the
   * "MultiGetModelPredictions" path.
   */
  public static final io.grpc.MethodDescriptor<MultiGetPredictionsRequest,
      MultiGetPredictionsReply> METHOD_MULTI_GET_MODEL_PREDICTIONS =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.generateFullMethodName(
              "unifiedservice.UnifiedService", "MultiGetModelPredictions"),
          io.grpc.protobuf.ProtoUtils.marshaller(MultiGetPredictionsRequest.getDefaultInstance()),
          io.grpc.protobuf.ProtoUtils.marshaller(MultiGetPredictionsReply.getDefaultInstance()));

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static UnifiedServiceStub newStub(io.grpc.Channel channel) {
    // The stub starts with the channel and default call options. Per-call settings come from
    // AbstractStub's with* methods, which return new stubs through build.
    return new UnifiedServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static UnifiedServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Each call on this stub holds the calling thread until the single reply or an error arrives.
    return new UnifiedServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static UnifiedServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Calls return at once with a future that completes with the reply or fails with the call's
    // error status.
    return new UnifiedServiceFutureStub(channel);
  }

  /**
   * Servers subclass this and override the methods they serve. Any method left as is answers its
   * caller with an UNIMPLEMENTED status through asyncUnimplementedUnaryCall, so a partial
   * implementation still binds every method.
   */
  public static abstract class UnifiedServiceImplBase implements io.grpc.BindableService {

    /**
     * Default handler; an override should end the call through responseObserver, normally with
     * onNext then onCompleted, or with onError.
     */
    public void sayHello(HelloRequest request,
        io.grpc.stub.StreamObserver<HelloReply> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_SAY_HELLO, responseObserver);
    }

    /**
     * Not-implemented default for GetBehavior; it uses METHOD_GET_BEHAVIOR so the reported status
     * names the right method.
     */
    public void getBehavior(BehaviorRequest request,
        io.grpc.stub.StreamObserver<BehaviorReply> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_GET_BEHAVIOR, responseObserver);
    }

    public void getUserProfile(UserProfileRequest request,
        io.grpc.stub.StreamObserver<UserProfileReply> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_GET_USER_PROFILE, responseObserver);
    }

    public void getItemInfo(ItemInfoRequest request,
        io.grpc.stub.StreamObserver<ItemInfoReply> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_GET_ITEM_INFO, responseObserver);
    }

    public void getItemProfile(ItemProfileRequest request,
        io.grpc.stub.StreamObserver<ItemProfileReply> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_GET_ITEM_PROFILE, responseObserver);
    }

    public void getItemProfileExtend(ItemProfileExtendRequest request,
        io.grpc.stub.StreamObserver<ItemProfileExtendReply> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_GET_ITEM_PROFILE_EXTEND, responseObserver);
    }

    public void getExFeedback(FeedbackRequest request,
        io.grpc.stub.StreamObserver<FeedbackReply> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_GET_EX_FEEDBACK, responseObserver);
    }

    public void getPlusUserScore(PlusUserScoreRequest request,
        io.grpc.stub.StreamObserver<PlusUserScoreReply> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_GET_PLUS_USER_SCORE, responseObserver);
    }

    public void getImFeedback(com.jd.uds.grpc.imfeedback.FeedbackRequest request,
        io.grpc.stub.StreamObserver<com.jd.uds.grpc.imfeedback.FeedbackReply> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_GET_IM_FEEDBACK, responseObserver);
    }

    /**
     * Overriding this does not cover getModelPredictions. Both take the same types but are bound
     * to different paths and ids.
     */
    public void getPredictions(GetPredictionsRequest request,
        io.grpc.stub.StreamObserver<GetPredictionsReply> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_GET_PREDICTIONS, responseObserver);
    }

    public void multiGetPredictions(MultiGetPredictionsRequest request,
        io.grpc.stub.StreamObserver<MultiGetPredictionsReply> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_MULTI_GET_PREDICTIONS, responseObserver);
    }

    /**
     * Separate entry point for the GetModelPredictions path, even though the request and reply
     * types match getPredictions.
     */
    public void getModelPredictions(GetPredictionsRequest request,
        io.grpc.stub.StreamObserver<GetPredictionsReply> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_GET_MODEL_PREDICTIONS, responseObserver);
    }

    /**
     * Not-implemented default for the batched model path, reached through
     * METHODID_MULTI_GET_MODEL_PREDICTIONS.
     */
    public void multiGetModelPredictions(MultiGetPredictionsRequest request,
        io.grpc.stub.StreamObserver<MultiGetPredictionsReply> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(METHOD_MULTI_GET_MODEL_PREDICTIONS, responseObserver);
    }

    /**
     * Declared final so subclasses cannot change the routing. Each descriptor is paired with a
     * MethodHandlers carrying the id that invoke switches on. Swapping ids between GetPredictions
     * and GetModelPredictions would raise no cast error, since their types match, and would
     * quietly route calls to the wrong override.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      // The builder starts from the shared service descriptor and, on build, checks that the added
      // methods match the descriptor's methods. Adding a descriptor in one place but not the other
      // fails here.
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            METHOD_SAY_HELLO,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                HelloRequest,
                HelloReply>(
                  this, METHODID_SAY_HELLO)))
          .addMethod(
            METHOD_GET_BEHAVIOR,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                BehaviorRequest,
                BehaviorReply>(
                  this, METHODID_GET_BEHAVIOR)))
          .addMethod(
            METHOD_GET_USER_PROFILE,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                UserProfileRequest,
                UserProfileReply>(
                  this, METHODID_GET_USER_PROFILE)))
          .addMethod(
            METHOD_GET_ITEM_INFO,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                ItemInfoRequest,
                ItemInfoReply>(
                  this, METHODID_GET_ITEM_INFO)))
          .addMethod(
            METHOD_GET_ITEM_PROFILE,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                ItemProfileRequest,
                ItemProfileReply>(
                  this, METHODID_GET_ITEM_PROFILE)))
          .addMethod(
            METHOD_GET_ITEM_PROFILE_EXTEND,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                ItemProfileExtendRequest,
                ItemProfileExtendReply>(
                  this, METHODID_GET_ITEM_PROFILE_EXTEND)))
          .addMethod(
            METHOD_GET_EX_FEEDBACK,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                FeedbackRequest,
                FeedbackReply>(
                  this, METHODID_GET_EX_FEEDBACK)))
          .addMethod(
            METHOD_GET_PLUS_USER_SCORE,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                PlusUserScoreRequest,
                PlusUserScoreReply>(
                  this, METHODID_GET_PLUS_USER_SCORE)))
          .addMethod(
            METHOD_GET_IM_FEEDBACK,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.jd.uds.grpc.imfeedback.FeedbackRequest,
                com.jd.uds.grpc.imfeedback.FeedbackReply>(
                  this, METHODID_GET_IM_FEEDBACK)))
          .addMethod(
            METHOD_GET_PREDICTIONS,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                GetPredictionsRequest,
                GetPredictionsReply>(
                  this, METHODID_GET_PREDICTIONS)))
          .addMethod(
            METHOD_MULTI_GET_PREDICTIONS,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                MultiGetPredictionsRequest,
                MultiGetPredictionsReply>(
                  this, METHODID_MULTI_GET_PREDICTIONS)))
          .addMethod(
            METHOD_GET_MODEL_PREDICTIONS,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                GetPredictionsRequest,
                GetPredictionsReply>(
                  this, METHODID_GET_MODEL_PREDICTIONS)))
          .addMethod(
            METHOD_MULTI_GET_MODEL_PREDICTIONS,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                MultiGetPredictionsRequest,
                MultiGetPredictionsReply>(
                  this, METHODID_MULTI_GET_MODEL_PREDICTIONS)))
          .build();
    }
  }

  /**
   * Asynchronous client stub; replies arrive through the StreamObserver passed to each call.
   * Instances are immutable, and option changes produce new instances through build.
   */
  public static final class UnifiedServiceStub extends io.grpc.stub.AbstractStub<UnifiedServiceStub> {
    /**
     * Used only by newStub; the stub carries default CallOptions.
     */
    private UnifiedServiceStub(io.grpc.Channel channel) {
      super(channel);
    }

    /**
     * Used by build when AbstractStub derives a copy with changed options, such as a deadline.
     */
    private UnifiedServiceStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this to create the reconfigured copy, so it must return this same stub
     * type.
     */
    @java.lang.Override
    protected UnifiedServiceStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new UnifiedServiceStub(channel, callOptions);
    }

    /**
     * asyncUnaryCall sends the single request, half-closes, and returns without waiting. The
     * observer then gets onNext and onCompleted, or onError on failure. A new ClientCall is
     * created for each invocation, so one stub can serve many concurrent calls.
     */
    public void sayHello(HelloRequest request,
        io.grpc.stub.StreamObserver<HelloReply> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_SAY_HELLO, getCallOptions()), request, responseObserver);
    }

    /**
     * Same pattern as sayHello, differing only in descriptor and message types.
     */
    public void getBehavior(BehaviorRequest request,
        io.grpc.stub.StreamObserver<BehaviorReply> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_BEHAVIOR, getCallOptions()), request, responseObserver);
    }

    public void getUserProfile(UserProfileRequest request,
        io.grpc.stub.StreamObserver<UserProfileReply> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_USER_PROFILE, getCallOptions()), request, responseObserver);
    }

    public void getItemInfo(ItemInfoRequest request,
        io.grpc.stub.StreamObserver<ItemInfoReply> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_ITEM_INFO, getCallOptions()), request, responseObserver);
    }

    public void getItemProfile(ItemProfileRequest request,
        io.grpc.stub.StreamObserver<ItemProfileReply> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_ITEM_PROFILE, getCallOptions()), request, responseObserver);
    }

    public void getItemProfileExtend(ItemProfileExtendRequest request,
        io.grpc.stub.StreamObserver<ItemProfileExtendReply> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_ITEM_PROFILE_EXTEND, getCallOptions()), request, responseObserver);
    }

    public void getExFeedback(FeedbackRequest request,
        io.grpc.stub.StreamObserver<FeedbackReply> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_EX_FEEDBACK, getCallOptions()), request, responseObserver);
    }

    public void getPlusUserScore(PlusUserScoreRequest request,
        io.grpc.stub.StreamObserver<PlusUserScoreReply> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_PLUS_USER_SCORE, getCallOptions()), request, responseObserver);
    }

    public void getImFeedback(com.jd.uds.grpc.imfeedback.FeedbackRequest request,
        io.grpc.stub.StreamObserver<com.jd.uds.grpc.imfeedback.FeedbackReply> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_IM_FEEDBACK, getCallOptions()), request, responseObserver);
    }

    /**
     * Routed by METHOD_GET_PREDICTIONS; the sibling getModelPredictions sends the same message
     * type to a different path.
     */
    public void getPredictions(GetPredictionsRequest request,
        io.grpc.stub.StreamObserver<GetPredictionsReply> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_PREDICTIONS, getCallOptions()), request, responseObserver);
    }

    public void multiGetPredictions(MultiGetPredictionsRequest request,
        io.grpc.stub.StreamObserver<MultiGetPredictionsReply> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_MULTI_GET_PREDICTIONS, getCallOptions()), request, responseObserver);
    }

    /**
     * Sends GetPredictionsRequest on the GetModelPredictions path instead of GetPredictions.
     */
    public void getModelPredictions(GetPredictionsRequest request,
        io.grpc.stub.StreamObserver<GetPredictionsReply> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_MODEL_PREDICTIONS, getCallOptions()), request, responseObserver);
    }

    /**
     * Sends a batched request on the MultiGetModelPredictions path; the reply arrives as one
     * MultiGetPredictionsReply on the observer.
     */
    public void multiGetModelPredictions(MultiGetPredictionsRequest request,
        io.grpc.stub.StreamObserver<MultiGetPredictionsReply> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_MULTI_GET_MODEL_PREDICTIONS, getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Synchronous client stub; each method returns the reply directly.
   */
  public static final class UnifiedServiceBlockingStub extends io.grpc.stub.AbstractStub<UnifiedServiceBlockingStub> {
    private UnifiedServiceBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    /**
     * Reached through build when with* methods derive a stub with other options; the channel is
     * shared, not copied.
     */
    private UnifiedServiceBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected UnifiedServiceBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      // Keeps the derived copy blocking-typed so chained with* calls still expose the blocking
      // methods.
      return new UnifiedServiceBlockingStub(channel, callOptions);
    }

    /**
     * blockingUnaryCall waits for the single reply. A non-OK status is thrown as a
     * StatusRuntimeException, so callers handle failure with try/catch rather than a return value.
     */
    public HelloReply sayHello(HelloRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_SAY_HELLO, getCallOptions(), request);
    }

    public BehaviorReply getBehavior(BehaviorRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_GET_BEHAVIOR, getCallOptions(), request);
    }

    public UserProfileReply getUserProfile(UserProfileRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_GET_USER_PROFILE, getCallOptions(), request);
    }

    public ItemInfoReply getItemInfo(ItemInfoRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_GET_ITEM_INFO, getCallOptions(), request);
    }

    public ItemProfileReply getItemProfile(ItemProfileRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_GET_ITEM_PROFILE, getCallOptions(), request);
    }

    public ItemProfileExtendReply getItemProfileExtend(ItemProfileExtendRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_GET_ITEM_PROFILE_EXTEND, getCallOptions(), request);
    }

    /**
     * The reply type is the exfeedback FeedbackReply from the imports, unlike getImFeedback below.
     */
    public FeedbackReply getExFeedback(FeedbackRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_GET_EX_FEEDBACK, getCallOptions(), request);
    }

    public PlusUserScoreReply getPlusUserScore(PlusUserScoreRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_GET_PLUS_USER_SCORE, getCallOptions(), request);
    }

    /**
     * Fully qualified imfeedback types keep this distinct from getExFeedback, whose classes have
     * the same simple names.
     */
    public com.jd.uds.grpc.imfeedback.FeedbackReply getImFeedback(com.jd.uds.grpc.imfeedback.FeedbackRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_GET_IM_FEEDBACK, getCallOptions(), request);
    }

    public GetPredictionsReply getPredictions(GetPredictionsRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_GET_PREDICTIONS, getCallOptions(), request);
    }

    public MultiGetPredictionsReply multiGetPredictions(MultiGetPredictionsRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_MULTI_GET_PREDICTIONS, getCallOptions(), request);
    }

    /**
     * Blocks on the GetModelPredictions path; the request has the same type as for getPredictions.
     */
    public GetPredictionsReply getModelPredictions(GetPredictionsRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_GET_MODEL_PREDICTIONS, getCallOptions(), request);
    }

    /**
     * Blocking batched call on the model path, returning one MultiGetPredictionsReply for the
     * whole request.
     */
    public MultiGetPredictionsReply multiGetModelPredictions(MultiGetPredictionsRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_MULTI_GET_MODEL_PREDICTIONS, getCallOptions(), request);
    }
  }

  /**
   * Future-based client stub, for callers that want to attach callbacks or combine replies without
   * blocking a thread.
   */
  public static final class UnifiedServiceFutureStub extends io.grpc.stub.AbstractStub<UnifiedServiceFutureStub> {
    private UnifiedServiceFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    /**
     * Reached through build when options change; the new stub keeps the same channel.
     */
    private UnifiedServiceFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected UnifiedServiceFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      // Returns the future-typed copy so option chaining keeps these method signatures.
      return new UnifiedServiceFutureStub(channel, callOptions);
    }

    /**
     * futureUnaryCall starts the call at once. The returned future completes with the reply, or
     * fails with the status as the cause. Cancelling the future cancels the underlying call.
     */
    public com.google.common.util.concurrent.ListenableFuture<HelloReply> sayHello(
        HelloRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_SAY_HELLO, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<BehaviorReply> getBehavior(
        BehaviorRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_BEHAVIOR, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<UserProfileReply> getUserProfile(
        UserProfileRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_USER_PROFILE, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<ItemInfoReply> getItemInfo(
        ItemInfoRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_ITEM_INFO, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<ItemProfileReply> getItemProfile(
        ItemProfileRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_ITEM_PROFILE, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<ItemProfileExtendReply> getItemProfileExtend(
        ItemProfileExtendRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_ITEM_PROFILE_EXTEND, getCallOptions()), request);
    }

    /**
     * Future returning the exfeedback reply type; compare getImFeedback, which uses the imfeedback
     * package.
     */
    public com.google.common.util.concurrent.ListenableFuture<FeedbackReply> getExFeedback(
        FeedbackRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_EX_FEEDBACK, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<PlusUserScoreReply> getPlusUserScore(
        PlusUserScoreRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_PLUS_USER_SCORE, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.jd.uds.grpc.imfeedback.FeedbackReply> getImFeedback(
        com.jd.uds.grpc.imfeedback.FeedbackRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_IM_FEEDBACK, getCallOptions()), request);
    }

    /**
     * A future for the GetPredictions path. Its result type matches getModelPredictions, so the
     * method name is what picks the server handler.
     */
    public com.google.common.util.concurrent.ListenableFuture<GetPredictionsReply> getPredictions(
        GetPredictionsRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_PREDICTIONS, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<MultiGetPredictionsReply> multiGetPredictions(
        MultiGetPredictionsRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_MULTI_GET_PREDICTIONS, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<GetPredictionsReply> getModelPredictions(
        GetPredictionsRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_MODEL_PREDICTIONS, getCallOptions()), request);
    }

    /**
     * A future for the batched model path, resolving to MultiGetPredictionsReply.
     */
    public com.google.common.util.concurrent.ListenableFuture<MultiGetPredictionsReply> multiGetModelPredictions(
        MultiGetPredictionsRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_MULTI_GET_MODEL_PREDICTIONS, getCallOptions()), request);
    }
  }

  /**
   * Ids 0 to 12 are used only inside this class, to pick the switch case in MethodHandlers.invoke.
   * Each must be unique, and each must appear both in bindService and in invoke, or calls hit the
   * AssertionError default.
   */
  private static final int METHODID_SAY_HELLO = 0;
  private static final int METHODID_GET_BEHAVIOR = 1;
  private static final int METHODID_GET_USER_PROFILE = 2;
  private static final int METHODID_GET_ITEM_INFO = 3;
  private static final int METHODID_GET_ITEM_PROFILE = 4;
  private static final int METHODID_GET_ITEM_PROFILE_EXTEND = 5;
  private static final int METHODID_GET_EX_FEEDBACK = 6;
  private static final int METHODID_GET_PLUS_USER_SCORE = 7;
  /**
   * Id for the imfeedback method, paired in invoke with the fully qualified imfeedback casts.
   */
  private static final int METHODID_GET_IM_FEEDBACK = 8;
  /**
   * Ids 9 and 11 share request and reply types, so only the id keeps the two prediction handlers
   * apart.
   */
  private static final int METHODID_GET_PREDICTIONS = 9;
  private static final int METHODID_MULTI_GET_PREDICTIONS = 10;
  private static final int METHODID_GET_MODEL_PREDICTIONS = 11;
  private static final int METHODID_MULTI_GET_MODEL_PREDICTIONS = 12;

  /**
   * A single adapter type serves every method. bindService passes it only to asyncUnaryCall, so
   * only the unary invoke does work. The other three call-shape interfaces share the streaming
   * invoke below.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * The implementation that every invoke forwards to; it is fixed for the handler's lifetime.
     */
    private final UnifiedServiceImplBase serviceImpl;
    /**
     * Chosen in bindService and compared against the METHODID constants on each call.
     */
    private final int methodId;

    /**
     * Package-private and called only from bindService, once per method, each with its own id.
     */
    MethodHandlers(UnifiedServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * Casts the generic request and observer to the concrete types for the id. The casts are
     * unchecked, and they hold only because bindService pairs each id with the descriptor whose
     * marshaller produces that request type. For example, id 3 comes with METHOD_GET_ITEM_INFO, so
     * the request is an ItemInfoRequest.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Each case forwards the call and breaks; the override, not this method, completes the call
      // through responseObserver.
      switch (methodId) {
        case METHODID_SAY_HELLO:
          serviceImpl.sayHello((HelloRequest) request,
              (io.grpc.stub.StreamObserver<HelloReply>) responseObserver);
          break;
        case METHODID_GET_BEHAVIOR:
          serviceImpl.getBehavior((BehaviorRequest) request,
              (io.grpc.stub.StreamObserver<BehaviorReply>) responseObserver);
          break;
        case METHODID_GET_USER_PROFILE:
          serviceImpl.getUserProfile((UserProfileRequest) request,
              (io.grpc.stub.StreamObserver<UserProfileReply>) responseObserver);
          break;
        case METHODID_GET_ITEM_INFO:
          serviceImpl.getItemInfo((ItemInfoRequest) request,
              (io.grpc.stub.StreamObserver<ItemInfoReply>) responseObserver);
          break;
        case METHODID_GET_ITEM_PROFILE:
          serviceImpl.getItemProfile((ItemProfileRequest) request,
              (io.grpc.stub.StreamObserver<ItemProfileReply>) responseObserver);
          break;
        case METHODID_GET_ITEM_PROFILE_EXTEND:
          serviceImpl.getItemProfileExtend((ItemProfileExtendRequest) request,
              (io.grpc.stub.StreamObserver<ItemProfileExtendReply>) responseObserver);
          break;
        case METHODID_GET_EX_FEEDBACK:
          serviceImpl.getExFeedback((FeedbackRequest) request,
              (io.grpc.stub.StreamObserver<FeedbackReply>) responseObserver);
          break;
        case METHODID_GET_PLUS_USER_SCORE:
          serviceImpl.getPlusUserScore((PlusUserScoreRequest) request,
              (io.grpc.stub.StreamObserver<PlusUserScoreReply>) responseObserver);
          break;
        // Casts to the imfeedback types named in full. The imported FeedbackRequest belongs to the
        // exfeedback case above.
        case METHODID_GET_IM_FEEDBACK:
          serviceImpl.getImFeedback((com.jd.uds.grpc.imfeedback.FeedbackRequest) request,
              (io.grpc.stub.StreamObserver<com.jd.uds.grpc.imfeedback.FeedbackReply>) responseObserver);
          break;
        case METHODID_GET_PREDICTIONS:
          serviceImpl.getPredictions((GetPredictionsRequest) request,
              (io.grpc.stub.StreamObserver<GetPredictionsReply>) responseObserver);
          break;
        case METHODID_MULTI_GET_PREDICTIONS:
          serviceImpl.multiGetPredictions((MultiGetPredictionsRequest) request,
              (io.grpc.stub.StreamObserver<MultiGetPredictionsReply>) responseObserver);
          break;
        case METHODID_GET_MODEL_PREDICTIONS:
          serviceImpl.getModelPredictions((GetPredictionsRequest) request,
              (io.grpc.stub.StreamObserver<GetPredictionsReply>) responseObserver);
          break;
        case METHODID_MULTI_GET_MODEL_PREDICTIONS:
          serviceImpl.multiGetModelPredictions((MultiGetPredictionsRequest) request,
              (io.grpc.stub.StreamObserver<MultiGetPredictionsReply>) responseObserver);
          break;
        // Reached only if an id was given to a handler without a case here. For example,
        // registering an id of 13 in bindService without adding a case would fail on the first
        // call.
        default:
          throw new AssertionError();
      }
    }

    /**
     * The service declares no streaming methods, so this switch has only a default case and every
     * call throws AssertionError.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Supplies the proto file descriptor from UnifiedServiceProto as the schema of the service
   * descriptor. Tools reading that schema can then find the message definitions.
   */
  private static final class UnifiedServiceDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier {
    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      return UnifiedServiceProto.getDescriptor();
    }
  }

  /**
   * Written once under the class lock and read without it. volatile makes a fully built descriptor
   * visible to threads that skip the lock.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Double-checked lazy setup. The field is read once into a local, and the lock is taken only
   * while it is still null. Inside the lock it is checked again, so two racing threads still build
   * only one descriptor. bindService and outside callers get the same instance.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    // The common path after the first call returns here without locking.
    if (result == null) {
      synchronized (UnifiedServiceGrpc.class) {
        // Re-read under the lock, because another thread may have finished building between the
        // first check and entering the lock.
        result = serviceDescriptor;
        if (result == null) {
          // Builds the descriptor and stores it in the field and the local together. It names the
          // same thirteen method descriptors that bindService registers, so a method added in one
          // place must be added in the other.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new UnifiedServiceDescriptorSupplier())
              .addMethod(METHOD_SAY_HELLO)
              .addMethod(METHOD_GET_BEHAVIOR)
              .addMethod(METHOD_GET_USER_PROFILE)
              .addMethod(METHOD_GET_ITEM_INFO)
              .addMethod(METHOD_GET_ITEM_PROFILE)
              .addMethod(METHOD_GET_ITEM_PROFILE_EXTEND)
              .addMethod(METHOD_GET_EX_FEEDBACK)
              .addMethod(METHOD_GET_PLUS_USER_SCORE)
              .addMethod(METHOD_GET_IM_FEEDBACK)
              .addMethod(METHOD_GET_PREDICTIONS)
              .addMethod(METHOD_MULTI_GET_PREDICTIONS)
              .addMethod(METHOD_GET_MODEL_PREDICTIONS)
              .addMethod(METHOD_MULTI_GET_MODEL_PREDICTIONS)
              .build();
        }
      }
    }
    // Returns the local rather than the field, avoiding a second volatile read.
    return result;
  }
}
