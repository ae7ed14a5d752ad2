/*
 * Static wrappers that delegate to Jedis's SafeEncoder in both directions.
 */
package com.jd.jim.cli.driver.util;

/**
 * UTF-8编码的字符串与字节数组互转
 */
public abstract class SafeEncoder {

    public static byte[] encode(String str) {
        return redis.clients.jedis.util.SafeEncoder.encode(str);
    }

    public static String encode(byte[] data) {
        return redis.clients.jedis.util.SafeEncoder.encode(data);
    }
}
