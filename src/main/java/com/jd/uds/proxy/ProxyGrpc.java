/*
 * Defines the client and server bindings for a unary gRPC service named redisProxy.Proxy with four
 * methods: two reads answered with MultiGetResponse and two writes answered with MultiSetResponse.
 * Each method is described once by a static MethodDescriptor that pairs its full name with
 * protobuf marshallers for its request and response types. The three client stub kinds build calls
 * from those descriptors over a Channel. On the server side, a ProxyImplBase subclass is bound
 * through MethodHandlers, which sends each incoming request to the right method by an integer id.
 * The service descriptor is built lazily, at most once, and is shared by every binding.
 */
package com.jd.uds.proxy;

import static io.grpc.MethodDescriptor.generateFullMethodName;
import static io.grpc.stub.ClientCalls.asyncUnaryCall;
import static io.grpc.stub.ClientCalls.blockingUnaryCall;
import static io.grpc.stub.ClientCalls.futureUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall;

public final class ProxyGrpc {

  private ProxyGrpc() {}

  /**
   * Keep this identical to the service name passed to each generateFullMethodName call below,
   * since the service descriptor built from it groups these methods; the full names come out as
   * service/method, e.g. redisProxy.Proxy/multiGet.
   */
  public static final String SERVICE_NAME = "redisProxy.Proxy";

  // Static method descriptors that strictly reflect the proto.
  public static final io.grpc.MethodDescriptor<com.jd.uds.proxy.MultiGetRequest,
      com.jd.uds.proxy.MultiGetResponse> METHOD_MULTI_GET =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "redisProxy.Proxy", "multiGet"),
          io.grpc.protobuf.ProtoUtils.marshaller(com.jd.uds.proxy.MultiGetRequest.getDefaultInstance()),
          io.grpc.protobuf.ProtoUtils.marshaller(com.jd.uds.proxy.MultiGetResponse.getDefaultInstance()));
  /**
   * multiHashGet has its own request type but shares MultiGetResponse with multiGet, so both reads
   * are answered with the same message shape.
   */
  public static final io.grpc.MethodDescriptor<com.jd.uds.proxy.MultiHashGetRequest,
      com.jd.uds.proxy.MultiGetResponse> METHOD_MULTI_HASH_GET =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "redisProxy.Proxy", "multiHashGet"),
          io.grpc.protobuf.ProtoUtils.marshaller(com.jd.uds.proxy.MultiHashGetRequest.getDefaultInstance()),
          io.grpc.protobuf.ProtoUtils.marshaller(com.jd.uds.proxy.MultiGetResponse.getDefaultInstance()));
  /**
   * multiSet and multiHashSet likewise differ only in request type and share MultiSetResponse.
   */
  public static final io.grpc.MethodDescriptor<com.jd.uds.proxy.MultiSetRequest,
      com.jd.uds.proxy.MultiSetResponse> METHOD_MULTI_SET =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "redisProxy.Proxy", "multiSet"),
          io.grpc.protobuf.ProtoUtils.marshaller(com.jd.uds.proxy.MultiSetRequest.getDefaultInstance()),
          io.grpc.protobuf.ProtoUtils.marshaller(com.jd.uds.proxy.MultiSetResponse.getDefaultInstance()));
  public static final io.grpc.MethodDescriptor<com.jd.uds.proxy.MultiHashSetRequest,
      com.jd.uds.proxy.MultiSetResponse> METHOD_MULTI_HASH_SET =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "redisProxy.Proxy", "multiHashSet"),
          io.grpc.protobuf.ProtoUtils.marshaller(com.jd.uds.proxy.MultiHashSetRequest.getDefaultInstance()),
          io.grpc.protobuf.ProtoUtils.marshaller(com.jd.uds.proxy.MultiSetResponse.getDefaultInstance()));

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static ProxyStub newStub(io.grpc.Channel channel) {
    // Async stub calls return at once; the response or error is later delivered to the
    // StreamObserver passed to each call.
    return new ProxyStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static ProxyBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Each blocking call holds the calling thread until the unary response or an error arrives; a
    // failed call surfaces as a thrown exception rather than an observer callback.
    return new ProxyBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary and streaming output calls on the service
   */
  public static ProxyFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Future-style calls return a ListenableFuture right away, which completes with the response
    // or fails with the call's error.
    return new ProxyFutureStub(channel);
  }

  /**
   * Subclasses override only the methods they serve; any method left as is answers the caller with
   * an UNIMPLEMENTED status instead of failing the server.
   */
  public static abstract class ProxyImplBase implements io.grpc.BindableService {

    public void multiGet(com.jd.uds.proxy.MultiGetRequest request,
        io.grpc.stub.StreamObserver<com.jd.uds.proxy.MultiGetResponse> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_MULTI_GET, responseObserver);
    }

    public void multiHashGet(com.jd.uds.proxy.MultiHashGetRequest request,
        io.grpc.stub.StreamObserver<com.jd.uds.proxy.MultiGetResponse> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_MULTI_HASH_GET, responseObserver);
    }

    public void multiSet(com.jd.uds.proxy.MultiSetRequest request,
        io.grpc.stub.StreamObserver<com.jd.uds.proxy.MultiSetResponse> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_MULTI_SET, responseObserver);
    }

    public void multiHashSet(com.jd.uds.proxy.MultiHashSetRequest request,
        io.grpc.stub.StreamObserver<com.jd.uds.proxy.MultiSetResponse> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_MULTI_HASH_SET, responseObserver);
    }

    /**
     * Final so subclasses cannot alter the wiring. Each descriptor is paired with a MethodHandlers
     * carrying this instance and the matching METHODID, and that pairing must stay in step with
     * the switch in MethodHandlers.invoke. Otherwise a request would reach the wrong handler or
     * hit its AssertionError.
     */
    @Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            METHOD_MULTI_GET,
            asyncUnaryCall(
              new MethodHandlers<
                com.jd.uds.proxy.MultiGetRequest,
                com.jd.uds.proxy.MultiGetResponse>(
                  this, METHODID_MULTI_GET)))
          .addMethod(
            METHOD_MULTI_HASH_GET,
            asyncUnaryCall(
              new MethodHandlers<
                com.jd.uds.proxy.MultiHashGetRequest,
                com.jd.uds.proxy.MultiGetResponse>(
                  this, METHODID_MULTI_HASH_GET)))
          .addMethod(
            METHOD_MULTI_SET,
            asyncUnaryCall(
              new MethodHandlers<
                com.jd.uds.proxy.MultiSetRequest,
                com.jd.uds.proxy.MultiSetResponse>(
                  this, METHODID_MULTI_SET)))
          .addMethod(
            METHOD_MULTI_HASH_SET,
            asyncUnaryCall(
              new MethodHandlers<
                com.jd.uds.proxy.MultiHashSetRequest,
                com.jd.uds.proxy.MultiSetResponse>(
                  this, METHODID_MULTI_HASH_SET)))
          .build();
    }
  }

  public static final class ProxyStub extends io.grpc.stub.AbstractStub<ProxyStub> {
    private ProxyStub(io.grpc.Channel channel) {
      super(channel);
    }

    private ProxyStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls build whenever call options are changed, e.g. by withDeadline, so that
     * call returns a new stub of the same type with the altered CallOptions while this stub keeps
     * its own; the other two stub classes follow the same pattern.
     */
    @Override
    protected ProxyStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new ProxyStub(channel, callOptions);
    }

    public void multiGet(com.jd.uds.proxy.MultiGetRequest request,
        io.grpc.stub.StreamObserver<com.jd.uds.proxy.MultiGetResponse> responseObserver) {
      // A fresh ClientCall is created per request from the channel and this stub's current
      // options, so options set on the stub apply to every call made through it.
      asyncUnaryCall(
          getChannel().newCall(METHOD_MULTI_GET, getCallOptions()), request, responseObserver);
    }

    public void multiHashGet(com.jd.uds.proxy.MultiHashGetRequest request,
        io.grpc.stub.StreamObserver<com.jd.uds.proxy.MultiGetResponse> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_MULTI_HASH_GET, getCallOptions()), request, responseObserver);
    }

    public void multiSet(com.jd.uds.proxy.MultiSetRequest request,
        io.grpc.stub.StreamObserver<com.jd.uds.proxy.MultiSetResponse> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_MULTI_SET, getCallOptions()), request, responseObserver);
    }

    public void multiHashSet(com.jd.uds.proxy.MultiHashSetRequest request,
        io.grpc.stub.StreamObserver<com.jd.uds.proxy.MultiSetResponse> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_MULTI_HASH_SET, getCallOptions()), request, responseObserver);
    }
  }

  public static final class ProxyBlockingStub extends io.grpc.stub.AbstractStub<ProxyBlockingStub> {
    private ProxyBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private ProxyBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected ProxyBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new ProxyBlockingStub(channel, callOptions);
    }

    public com.jd.uds.proxy.MultiGetResponse multiGet(com.jd.uds.proxy.MultiGetRequest request) {
      // The channel, descriptor and options are passed separately here because blockingUnaryCall
      // creates the call itself and waits on it.
      return blockingUnaryCall(
          getChannel(), METHOD_MULTI_GET, getCallOptions(), request);
    }

    public com.jd.uds.proxy.MultiGetResponse multiHashGet(com.jd.uds.proxy.MultiHashGetRequest request) {
      return blockingUnaryCall(
          getChannel(), METHOD_MULTI_HASH_GET, getCallOptions(), request);
    }

    public com.jd.uds.proxy.MultiSetResponse multiSet(com.jd.uds.proxy.MultiSetRequest request) {
      return blockingUnaryCall(
          getChannel(), METHOD_MULTI_SET, getCallOptions(), request);
    }

    public com.jd.uds.proxy.MultiSetResponse multiHashSet(com.jd.uds.proxy.MultiHashSetRequest request) {
      return blockingUnaryCall(
          getChannel(), METHOD_MULTI_HASH_SET, getCallOptions(), request);
    }
  }

  public static final class ProxyFutureStub extends io.grpc.stub.AbstractStub<ProxyFutureStub> {
    private ProxyFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private ProxyFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected ProxyFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new ProxyFutureStub(channel, callOptions);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.jd.uds.proxy.MultiGetResponse> multiGet(
        com.jd.uds.proxy.MultiGetRequest request) {
      // As with the async stub, a new ClientCall per request; the returned future is tied to that
      // single call.
      return futureUnaryCall(
          getChannel().newCall(METHOD_MULTI_GET, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.jd.uds.proxy.MultiGetResponse> multiHashGet(
        com.jd.uds.proxy.MultiHashGetRequest request) {
      return futureUnaryCall(
          getChannel().newCall(METHOD_MULTI_HASH_GET, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.jd.uds.proxy.MultiSetResponse> multiSet(
        com.jd.uds.proxy.MultiSetRequest request) {
      return futureUnaryCall(
          getChannel().newCall(METHOD_MULTI_SET, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.jd.uds.proxy.MultiSetResponse> multiHashSet(
        com.jd.uds.proxy.MultiHashSetRequest request) {
      return futureUnaryCall(
          getChannel().newCall(METHOD_MULTI_HASH_SET, getCallOptions()), request);
    }
  }

  /**
   * These ids are the cases of the switch in MethodHandlers.invoke; each must be distinct and must
   * match the id handed to that method's handler in bindService.
   */
  private static final int METHODID_MULTI_GET = 0;
  private static final int METHODID_MULTI_HASH_GET = 1;
  private static final int METHODID_MULTI_SET = 2;
  private static final int METHODID_MULTI_HASH_SET = 3;

  /**
   * One class implements every server method kind so the same type can be handed to
   * asyncUnaryCall. Only the unary invoke does any work, because all four methods are unary.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final ProxyImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(ProxyImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // The casts hold only because bindService pairs each id with the descriptor of the same
      // request and response types; e.g. id 2 reaches multiSet with a MultiSetRequest and a
      // MultiSetResponse observer.
      switch (methodId) {
        case METHODID_MULTI_GET:
          serviceImpl.multiGet((com.jd.uds.proxy.MultiGetRequest) request,
              (io.grpc.stub.StreamObserver<com.jd.uds.proxy.MultiGetResponse>) responseObserver);
          break;
        case METHODID_MULTI_HASH_GET:
          serviceImpl.multiHashGet((com.jd.uds.proxy.MultiHashGetRequest) request,
              (io.grpc.stub.StreamObserver<com.jd.uds.proxy.MultiGetResponse>) responseObserver);
          break;
        case METHODID_MULTI_SET:
          serviceImpl.multiSet((com.jd.uds.proxy.MultiSetRequest) request,
              (io.grpc.stub.StreamObserver<com.jd.uds.proxy.MultiSetResponse>) responseObserver);
          break;
        case METHODID_MULTI_HASH_SET:
          serviceImpl.multiHashSet((com.jd.uds.proxy.MultiHashSetRequest) request,
              (io.grpc.stub.StreamObserver<com.jd.uds.proxy.MultiSetResponse>) responseObserver);
          break;
        default:
          // An id outside 0 to 3 means the ids and this switch have drifted apart.
          throw new AssertionError();
      }
    }

    /**
     * Streaming entry point; with no streaming methods declared, every id falls to default and
     * throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Supplies the protobuf file descriptor so that anything reading the service descriptor's
   * schema, such as server reflection, can find the message and service definitions.
   */
  private static final class ProxyDescriptorSupplier implements io.grpc.protobuf.ProtoFileDescriptorSupplier {
    @Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      return com.jd.uds.proxy.UdsRedisProxy.getDescriptor();
    }
  }

  /**
   * volatile is what makes the double-checked locking in getServiceDescriptor work: a thread that
   * reads a non-null value also sees the fully built descriptor.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    // Reading the field once into a local means the common path after initialisation costs a
    // single volatile read and no lock.
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (ProxyGrpc.class) {
        // Checked again under the lock because another thread may have built the descriptor
        // between the first check and acquiring the lock; without it, two descriptors could be
        // built and published.
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new ProxyDescriptorSupplier())
              .addMethod(METHOD_MULTI_GET)
              .addMethod(METHOD_MULTI_HASH_GET)
              .addMethod(METHOD_MULTI_SET)
              .addMethod(METHOD_MULTI_HASH_SET)
              .build();
        }
      }
    }
    return result;
  }
}
