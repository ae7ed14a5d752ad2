package com.jd.jst.core.net;

/**
 * A message pushed by the collector: type '$' carries a String (a configuration line), type ':' an Integer
 * (a status; 2 asks for a reconnect).
 */
public class Response {

    private final byte type;

    private final Object result;

    public Response(byte type, Object result) {
        this.type = type;
        this.result = result;
    }

    public byte getType() {
        return type;
    }

    public Object getResult() {
        return result;
    }
}
