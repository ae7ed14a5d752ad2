/*
 * Keeps one socket whose fields are shared by a sending thread and a receiving thread. sendMessage
 * opens the connection lazily under sendLock and writes into a buffer, so frames reach the
 * collector only on flush(). close() clears socket, in and out, so the next send reconnects using
 * whatever host and port are set then. receiveLtsResponse reads from the volatile input without
 * the lock and turns every failure, including an idle read period, into a
 * LogTransferConnectionException.
 */
package com.jd.jst.core.net.bio;

import com.jd.jst.core.net.Response;
import com.jd.jst.core.net.exception.LogTransferConnectionException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

/**
 * Blocking TCP client of the log collector. One thread sends (and reconnects), another one receives what the
 * collector pushes.
 * <p>
 * Wire format. Client to collector, one frame per message: the type byte (1: snappy-compressed log batch,
 * 2: heartbeat event, 3: configuration event), the payload length as a 4-byte big-endian int, the payload.
 * Collector to client, Redis-like lines: <code>$&lt;length&gt;\r\n&lt;UTF-8 text&gt;\r\n</code> for a pushed
 * configuration line, <code>:&lt;int&gt;\r\n</code> for a status.
 */
public class AsyncClient {

    private static final int CONNECT_TIMEOUT_MILLIS = 3000;

    private static final int READ_TIMEOUT_MILLIS = 2000;

    private static final String READ_TIMED_OUT = "Read timed out";

    /**
     * Read only when a new socket is opened, so setHost and setPort take effect after close().
     */
    private volatile String host;

    private volatile int port;

    /**
     * A non-positive size falls back to 8192 bytes.
     */
    private final int bufSize;

    private final Object sendLock = new Object();

    private volatile Socket socket;

    /**
     * Not volatile: it is only read and written inside sendLock.
     */
    private DataOutputStream out;

    /**
     * Volatile because the receiving thread reads it without taking sendLock.
     */
    private volatile InputStream in;

    public AsyncClient(String host, int port, int bufSize) {
        this.host = host;
        this.port = port;
        this.bufSize = bufSize > 0 ? bufSize : 8192;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /**
     * Must run under sendLock; while socket stays null, every send retries the connect.
     */
    private void ensureConnected() {
        if (socket != null) {
            return;
        }
        String h = host;
        int p = port;
        Socket s = new Socket();
        try {
            s.setTcpNoDelay(true);
            s.setKeepAlive(true);
            s.connect(new InetSocketAddress(h, p), CONNECT_TIMEOUT_MILLIS);
            // Bounds each blocking read, so the receiver wakes every 2000 ms with "Read timed
            // out".
            s.setSoTimeout(READ_TIMEOUT_MILLIS);
            out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream(), bufSize));
            in = new BufferedInputStream(s.getInputStream());
            // Assigned only after both streams exist, so a failed connect leaves socket null.
            socket = s;
        } catch (UnknownHostException e) {
            closeSocket(s);
            throw new LogTransferConnectionException("UnknownHost " + h + ":" + p);
        } catch (IOException e) {
            closeSocket(s);
            throw new LogTransferConnectionException("connect " + h + ":" + p + " failed: " + e, e);
        }
    }

    /**
     * write one frame (buffered; see {@link #flush()})
     */
    public void sendMessage(byte type, byte[] bytes) {
        synchronized (sendLock) {
            ensureConnected();
            try {
                out.writeByte(type);
                // A heartbeat (type 2) with a 5-byte payload becomes 1 + 4 + 5 = 10 bytes.
                out.writeInt(bytes.length);
                out.write(bytes);
            } catch (IOException e) {
                throw new LogTransferConnectionException("send failed: " + e, e);
            }
        }
    }

    public void flush() {
        synchronized (sendLock) {
            if (socket == null) {
                return;
            }
            try {
                out.flush();
            } catch (IOException e) {
                throw new LogTransferConnectionException("flush failed: " + e, e);
            }
        }
    }

    /**
     * Runs under sendLock so no send is mid-write on the stream being dropped; a read blocked on
     * the closed socket ends in "receive failed".
     */
    public void close() {
        synchronized (sendLock) {
            Socket s = socket;
            socket = null;
            in = null;
            out = null;
            closeSocket(s);
        }
    }

    private static void closeSocket(Socket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * wait (one read period) for a message pushed by the collector
     *
     * @throws LogTransferConnectionException "Read timed out" when nothing came (or no connection is open),
     *                                        another message when the connection broke
     */
    public Response receiveLtsResponse() {
        // Local copy, so close() setting the field to null during the read cannot cause a
        // NullPointerException.
        InputStream input = in;
        if (input == null) {
            try {
                // Waiting one read period keeps the receiver loop from spinning while no
                // connection is open.
                Thread.sleep(READ_TIMEOUT_MILLIS);
            } catch (InterruptedException e) {
            }
            throw new LogTransferConnectionException(READ_TIMED_OUT);
        }
        try {
            int type = input.read();
            if (type < 0) {
                throw new EOFException("connection closed by the collector");
            }
            // For '$' this line is the payload length, for ':' the status; any other type returns
            // it as text.
            String line = readLine(input);
            if (type == '$') {
                int len = Integer.parseInt(line);
                byte[] data = new byte[len];
                int off = 0;
                // read may return fewer bytes than asked, so it loops: "$5\r\nhello\r\n" reads 5
                // bytes, then readLine consumes the trailing CRLF.
                while (off < len) {
                    int n = input.read(data, off, len - off);
                    if (n < 0) {
                        throw new EOFException("connection closed by the collector");
                    }
                    off += n;
                }
                readLine(input);
                return new Response((byte) type, new String(data, StandardCharsets.UTF_8));
            } else if (type == ':') {
                // ":2\r\n" gives Integer 2.
                return new Response((byte) type, Integer.valueOf(line.trim()));
            }
            return new Response((byte) type, line);
        } catch (SocketTimeoutException e) {
            throw new LogTransferConnectionException(READ_TIMED_OUT);
        } catch (IOException | NumberFormatException e) {
            throw new LogTransferConnectionException("receive failed: " + e, e);
        }
    }

    /**
     * Drops every '\r' and stops at '\n'; a stream ending before '\n' throws EOFException.
     */
    private static String readLine(InputStream input) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream(32);
        for (;;) {
            int b = input.read();
            if (b < 0) {
                throw new EOFException("connection closed by the collector");
            }
            if (b == '\n') {
                break;
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }
}
