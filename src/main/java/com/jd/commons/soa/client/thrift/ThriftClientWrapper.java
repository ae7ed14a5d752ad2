/*
 * Holds one Thrift connection to one server together with the generated client bound to it. The
 * constructor stacks a proxy-capable socket, a framed transport over it, and a protocol chosen by
 * name from the server info. It then builds the client through the client class's (TProtocol)
 * constructor. Nothing connects until open() is called, and close() releases the two layers in
 * reverse order. A caller can record the last failure on the wrapper, so a pool can later decide
 * whether the connection is still usable.
 */
package com.jd.commons.soa.client.thrift;

import com.jd.commons.soa.client.ServerInfo;
import com.jd.commons.zkconfig.Closeable;

import java.net.Proxy;

import org.apache.log4j.Logger;
import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolFactory;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.transport.layered.TFramedTransport;
import org.apache.thrift.transport.TIOStreamTransport;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * <p>A wrapper for thrift client, which  have a number of useful attributes.</p>
 * <ol>
 * <li>connection</li>
 * <li>client</li>
 * </ol>
 */
public class ThriftClientWrapper<T extends TServiceClient> implements Closeable {

    private static final Logger logger = Logger.getLogger(ThriftClientWrapper.class);


    private final T client;
    private final Class<T> clientClass;
    private final ServerInfo serverInfo;
    /**
     * The socket is the bottom layer and the transport wraps it, so calls work only when both are
     * open.
     */
    private final TIOStreamTransport socket;
    private final TTransport transport;
    private final TProtocol protocol;

    /*
     * stores last exception whose source is current client
     */
    private Throwable lastException = null;

    /**
     * Building the wrapper does not connect; the proxy and both timeouts go to the socket. A
     * client class with no public (TProtocol) constructor, or one whose constructor throws, ends
     * as a TException.
     */
    public ThriftClientWrapper(final ServerInfo serverInfo, final Class<T> clientClass, Proxy proxy, int socketTimeout, int connectTimeout)
            throws TException {

        this.clientClass = clientClass;
        this.serverInfo = serverInfo;

        this.socket = new TProxySocket(serverInfo.getIp(), serverInfo.getPort(), socketTimeout, connectTimeout, proxy);
        this.transport = new TFramedTransport(this.socket);
        // The protocol writes through the framed transport, not the raw socket, so every message
        // goes out framed; the server must expect framing too.
        this.protocol = getProtocolFromName(serverInfo.getProtocol(), transport);

        try {
            this.client = clientClass
                    .getConstructor(new Class[]{TProtocol.class})
                    .newInstance(protocol);
        } catch (Exception e) {
            throw new TException("create client error", e);
        }
    }

    public ThriftClientWrapper(final ServerInfo serverInfo, final Class<T> clientClass) throws TException {
        this(serverInfo, clientClass, Proxy.NO_PROXY, 0, 0);
    }

    /**
     * Matching is on the exact, case-sensitive simple class name. For example, "TCompactProtocol"
     * picks compact, while "tcompactprotocol" or a null name gets binary.
     */
    private static TProtocol getProtocolFromName(String name, TTransport transport) {
        // unknown names fall back to the binary protocol
        TProtocolFactory protocol;
        if (TBinaryProtocol.class.getSimpleName().equals(name)) {
            protocol = new TBinaryProtocol.Factory();
        } else if (TCompactProtocol.class.getSimpleName().equals(name)) {
            protocol = new TCompactProtocol.Factory();
        } else if (TTupleProtocol.class.getSimpleName().equals(name)) {
            protocol = new TTupleProtocol.Factory();
        } else {
            protocol = new TBinaryProtocol.Factory();
        }
        return protocol.getProtocol(transport);
    }


    /**
     * Both layers are checked, so a closed socket under a transport that still reports open counts
     * as not open.
     */
    public boolean isOpen() {
        return socket.isOpen() && transport.isOpen();
    }

    /**
     * Opens only the layers that are closed, so calling this on a live connection does not
     * reconnect it. A failure is logged with the server info and rethrown unchanged.
     */
    public void open() throws TTransportException {
        try {
            if (!socket.isOpen()) {
                socket.open();
            }
            if (!transport.isOpen()) {
                transport.open();
            }
        } catch (Exception e) {
            logger.error(String.format("can not connect to %s: %s", getServerInfo(), e));
            throw e;
        }
    }

    @Override
    public void close() {
        /*
         * close the framed transport first, then the underlying socket if still open.
         */
        if (this.transport.isOpen()) {
            this.transport.close();
        }
        if (this.socket.isOpen()) {
            this.socket.close();
        }
    }

    public T getClient() {
        return client;
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    @Override
    public String toString() {
        // The class name and the server info are joined with no separator.
        return getClass().getSimpleName() + this.serverInfo.toString();
    }

    /**
     * Set by the pooled client's invoke path when a call fails; the pool's validation reads it.
     */
    public Throwable getLastException() {
        return lastException;
    }

    public void setLastException(Throwable lastException) {
        this.lastException = lastException;
    }
}
