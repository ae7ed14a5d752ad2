package com.jd.jst.core.net;

import java.nio.charset.StandardCharsets;

/**
 * Strings to the bytes sent on the wire (UTF-8).
 */
public final class SafeEncoder {

    private SafeEncoder() {
    }

    public static byte[] encode(String str) {
        if (str == null) {
            throw new IllegalArgumentException("value sent to the collector cannot be null");
        }
        return str.getBytes(StandardCharsets.UTF_8);
    }
}
