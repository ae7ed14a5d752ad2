package com.jd.jim.cli.serializer;

/**
 * 序列化/反序列化失败
 */
public class SerializationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Unchecked, so callers of serializers need not declare or catch it.
     */
    public SerializationException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
