package com.jd.jst.core.net.exception;

/**
 * Connection trouble with the collector. The message tells its kind: "UnknownHost host:port" when the host
 * does not resolve, "Read timed out" when nothing was pushed in the read period.
 */
public class LogTransferConnectionException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public LogTransferConnectionException(String message) {
        super(message);
    }

    public LogTransferConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
