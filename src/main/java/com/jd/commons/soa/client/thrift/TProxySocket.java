/*
 * Thrift transport over a plain java.net.Socket that may go through a proxy. open creates the
 * socket with the proxy, sets no-delay and the read timeout, and connects within the connect
 * timeout. It then wraps the socket streams in buffers as the inherited input and output streams
 * that thrift reads and writes. close releases those streams through the parent, then the socket,
 * and resets the socket so isOpen reports false and open can be called again.
 */
package com.jd.commons.soa.client.thrift;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;

import org.apache.thrift.transport.TIOStreamTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * A thrift socket transport that connects through a {@link Proxy} (or directly with {@link Proxy#NO_PROXY}).
 */
public class TProxySocket extends TIOStreamTransport {

    private final String host;
    private final int port;
    private final int socketTimeout;
    private final int connectTimeout;
    private final Proxy proxy;
    private Socket socket;

    public TProxySocket(String host, int port, int socketTimeout, int connectTimeout, Proxy proxy) throws TTransportException {
        this.host = host;
        this.port = port;
        this.socketTimeout = socketTimeout;
        this.connectTimeout = connectTimeout;
        // A null proxy means a direct connection.
        this.proxy = proxy == null ? Proxy.NO_PROXY : proxy;
    }

    @Override
    public boolean isOpen() {
        // True only after a successful connect and before close.
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    @Override
    public void open() throws TTransportException {
        // A second open on a live socket is refused, so the connected socket is never replaced.
        if (isOpen()) {
            throw new TTransportException(TTransportException.ALREADY_OPEN, "Socket already connected.");
        }
        try {
            socket = new Socket(proxy);
            socket.setTcpNoDelay(true);
            // Both timeouts are in milliseconds as java.net.Socket takes them; 0 means wait
            // without limit.
            socket.setSoTimeout(socketTimeout);
            socket.connect(new InetSocketAddress(host, port), connectTimeout);
            inputStream_ = new BufferedInputStream(socket.getInputStream());
            outputStream_ = new BufferedOutputStream(socket.getOutputStream());
        } catch (IOException e) {
            // On a failed connect, the half-built socket and any streams already set are released
            // before the error is reported as NOT_OPEN.
            close();
            throw new TTransportException(TTransportException.NOT_OPEN, e);
        }
    }

    @Override
    public void close() {
        super.close();
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }
}
