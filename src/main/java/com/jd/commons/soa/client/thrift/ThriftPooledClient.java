/*
 * Pools Thrift client wrappers for a single server and exposes them through a dynamic proxy. Each
 * call through the proxy borrows a wrapper and invokes the method on its generated client. It
 * records any failure on the wrapper and always hands the wrapper back to the pool. The inner
 * factory creates the wrappers, opens them when they are borrowed and closes them when they are
 * destroyed. It rejects a wrapper during validation when it is closed or when its last recorded
 * error is a protocol, transport or socket error. The invoke path and the pool's validation are
 * linked only through that recorded error.
 */
package com.jd.commons.soa.client.thrift;

import com.jd.commons.soa.client.ServerInfo;
import com.jd.commons.zkconfig.Closeable;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.Proxy;
import java.net.SocketException;

import org.apache.commons.pool2.ObjectPool;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.PooledObjectFactory;
import org.apache.commons.pool2.impl.DefaultPooledObject;
import org.apache.commons.pool2.impl.GenericObjectPool;
import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.apache.log4j.Logger;
import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.transport.TTransportException;

/**
 * for one server
 *
 * @param <T>
 */
public class ThriftPooledClient<T extends TServiceClient> implements Closeable, InvocationHandler {

    private static final Logger logger = Logger.getLogger(ThriftPooledClient.class);

    /**
     * The pool owns the wrappers; a borrowed wrapper counts as active until it is given back
     * through returnClient.
     */
    private final ObjectPool<ThriftClientWrapper<T>> pool;
    private final ServerInfo serverInfo;
    private final Class<T> clientClass;

    private final Proxy netProxy;
    private final int socketTimeout;
    private final int connectTimeout;

    public ThriftPooledClient(final ServerInfo serverInfo, final Class<T> clientClass,
                              GenericObjectPoolConfig poolConfig,
                              final Proxy netProxy,
                              final int socketTimeout, final int connectTimeout) throws TException {

        this.serverInfo = serverInfo;
        this.clientClass = clientClass;

        this.netProxy = netProxy;
        this.socketTimeout = socketTimeout;
        this.connectTimeout = connectTimeout;

        // Every pooled client gets its own pool, though several pools may share the same config
        // object.
        this.pool = new GenericObjectPool<>(new ObjectFactory(), poolConfig);
    }

    /**
     * Used only by the two-argument constructor and shared by every client built that way.
     */
    private static GenericObjectPoolConfig DEFAULT_POOL_CONFIG = new GenericObjectPoolConfig();

    static {
        // At most four wrappers per server. Borrow-time validation skips dead connections, and
        // return-time validation destroys a wrapper whose call hit a transport error instead of
        // reusing it.
        DEFAULT_POOL_CONFIG.setMaxTotal(4);
        DEFAULT_POOL_CONFIG.setMaxIdle(4);
        DEFAULT_POOL_CONFIG.setMinIdle(1);
        DEFAULT_POOL_CONFIG.setTestOnReturn(true); // check whether is it alive before put back into pool
        DEFAULT_POOL_CONFIG.setTestOnBorrow(true); // check whether is it alive before borrow a connection
    }


    public ThriftPooledClient(ServerInfo serverInfo, Class<T> clientClass) throws TException {
        this(serverInfo, clientClass, DEFAULT_POOL_CONFIG,
                Proxy.NO_PROXY, 0, 0);
    }

    /**
     * The pool activates the wrapper, which opens its connection, and validates it when
     * testOnBorrow is set, before handing it out.
     */
    public ThriftClientWrapper<T> borrowClient() throws Exception {
        return pool.borrowObject();
    }

    public void returnClient(ThriftClientWrapper<T> client) throws Exception {
        pool.returnObject(client);
    }

    @Override
    public void close() {
        pool.close();
    }

    @Override
    public String toString() {
        // For example, 2 active and 1 idle prints "ThriftPooledClient[   2/   3]" followed by the
        // server info.
        return
                String.format("%s[%4d/%4d]%s", getClass().getSimpleName(), pool.getNumActive(), pool.getNumIdle() + pool.getNumActive(), this.serverInfo.toString());
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }


    //-----------------------------supply call function---------------------------------//
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Each proxy call takes its own wrapper, so concurrent calls use separate connections, up
        // to the pool's maximum.
        ThriftClientWrapper<T> wrapper = borrowClient();
        try {
            return method.invoke(wrapper.getClient(), args);
        } catch (Exception e) {
            // When the client throws, Method.invoke wraps the exception in an
            // InvocationTargetException; its cause is the client's own exception, which is what
            // callers see.
            Throwable cause = e.getCause();
            // Recording the error lets return-time validation drop a connection broken by a
            // transport or protocol error, while an application exception leaves it reusable.
            wrapper.setLastException(cause);
            throw cause;    //rethrow to client
        } finally {
            // The wrapper goes back even after a failure; validation then decides whether it
            // becomes idle again or is destroyed.
            returnClient(wrapper);
        }
    }

    private Object proxyObject = null;

    @SuppressWarnings("unchecked")
    synchronized public <X> X getProxy(Class<X> iface) {
        if (proxyObject == null) {
            proxyObject = java.lang.reflect.Proxy.newProxyInstance(
                    getClass().getClassLoader(),
                    new Class[]{iface}, this);
        }
        return (X) proxyObject;
    }


    //-----------------------------factory for pool---------------------------------//
    private class ObjectFactory implements PooledObjectFactory<ThriftClientWrapper<T>> {

        @Override
        public PooledObject<ThriftClientWrapper<T>> makeObject() throws Exception {
            try {
                return new DefaultPooledObject<>(new ThriftClientWrapper<>(serverInfo, clientClass,
                        netProxy, socketTimeout, connectTimeout));
            } catch (Exception e) {
                logger.error("making client fail", e);
                throw e;
            }
        }

        @Override
        public void destroyObject(PooledObject<ThriftClientWrapper<T>> pooledObject) throws Exception {
            ThriftClientWrapper<T> wrapper = pooledObject.getObject();
            wrapper.close();
        }

        @Override
        public boolean validateObject(PooledObject<ThriftClientWrapper<T>> pooledObject) {
            ThriftClientWrapper<T> client = pooledObject.getObject();
            boolean validate = true;

            if (!client.isOpen()) {
                /*
                 * the connection is closed
                 * there is no need to close this connection here, as the [destroyObject] method will do that
                 * and the pool will do remove too.
                 */
                validate = false;
            } else if (client.getLastException() != null) {
                Throwable error = client.getLastException();
                // Only these three error kinds invalidate the wrapper. Because the error is never
                // cleared, one such error keeps the wrapper invalid until the pool destroys it.
                if (error instanceof TProtocolException
                        || error instanceof TTransportException
                        || error instanceof SocketException) {
                    validate = false;
                    logger.error("connection is not available", error);
                }
            }

            return validate;
        }

        @Override
        public void activateObject(PooledObject<ThriftClientWrapper<T>> pooledObject) throws Exception {
            // Runs on every borrow; because open() skips layers that are already open, reused
            // connections are not reconnected.
            pooledObject.getObject().open();
        }

        /**
         * An idle wrapper keeps its connection open, so nothing needs to happen here.
         */
        @Override
        public void passivateObject(PooledObject<ThriftClientWrapper<T>> pooledObject) throws Exception {

        }
    }


    /**
     * equals is not overridden, so two clients with equal hashes are still different objects.
     */
    @Override
    public int hashCode() {
        // the port too: servers sharing a host must not share their places on a consistent-hash ring
        return java.util.Objects.hash(this.serverInfo.getIp(), this.serverInfo.getPort());
    }

}
