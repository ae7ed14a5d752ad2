/*
 * Wraps one server's gRPC stub. The constructor uses reflection to find a public static method on
 * the stub's enclosing class that takes a Channel and returns the stub type. It then opens a
 * plaintext channel to the server's ip and port and calls that method on it to get the stub.
 * getClient hands the stub out, and close starts an orderly shutdown of the channel, so calls
 * already under way may finish but new ones are refused.
 */
package com.jd.commons.soa.client.grpc;

import com.jd.commons.soa.client.ServerInfo;
import com.jd.commons.zkconfig.Closeable;

import io.grpc.Channel;
import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * A gRPC stub of type {@code T} on its own channel to one server.
 * The stub comes from the generated factory of its service, e.g. {@code XGrpc.newBlockingStub(Channel)}.
 *
 * @param <T> stub type
 */
public class GrpcClient<T> implements Closeable {

    private final ServerInfo serverInfo;
    private final ManagedChannel channel;
    private final T client;

    public GrpcClient(ServerInfo serverInfo, Class<T> clientClass) throws Exception {
        this.serverInfo = serverInfo;
        // The factory is looked up before the channel is built, so a stub class without one fails
        // with IllegalArgumentException and opens no channel.
        Method factory = findFactory(clientClass);
        this.channel = ManagedChannelBuilder.forAddress(serverInfo.getIp(), serverInfo.getPort()).usePlaintext().build();
        this.client = clientClass.cast(factory.invoke(null, channel));
    }

    private static Method findFactory(Class<?> clientClass) {
        // A top-level class has no enclosing class, so it falls straight through to the exception.
        Class<?> service = clientClass.getEnclosingClass();
        if (service != null) {
            for (Method method : service.getMethods()) {
                // Only an exact return type and a single Channel parameter match, and the first
                // such public static method found is used.
                if (Modifier.isStatic(method.getModifiers()) && method.getReturnType() == clientClass
                        && method.getParameterCount() == 1 && method.getParameterTypes()[0] == Channel.class) {
                    return method;
                }
            }
        }
        throw new IllegalArgumentException("no static stub factory (Channel) for " + clientClass.getName());
    }

    public T getClient() {
        return client;
    }

    @Override
    public void close() {
        channel.shutdown();
    }

    @Override
    public String toString() {
        // Prints the simple class name followed by ServerInfo's bracketed form, e.g.
        // GrpcClient[host:port TCompactProtocol].
        return getClass().getSimpleName() + serverInfo;
    }
}
