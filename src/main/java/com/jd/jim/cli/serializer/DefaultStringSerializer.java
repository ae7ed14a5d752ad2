/*
 * Converts strings to bytes and back with one fixed charset, UTF-8 unless another is given. A null
 * value maps to null in both directions, and any exception thrown during conversion is rethrown as
 * SerializationException.
 */
package com.jd.jim.cli.serializer;

import com.jd.jim.cli.driver.util.Assert;

import java.nio.charset.Charset;

/**
 * 默认字符串序列化
 * 
 *
 */
public class DefaultStringSerializer implements Serializer<String> {

    private final Charset charset;

    public DefaultStringSerializer() {
        this(Charset.forName("UTF-8"));
    }

    public DefaultStringSerializer(Charset charset) {
        Assert.notNull(charset);
        this.charset = charset;
    }

    @Override
    public byte[] serialize(String t) throws SerializationException {
        try {
            // Null becomes null rather than an empty array, so a round trip keeps null distinct
            // from the empty string.
            return t == null ? null : t.getBytes(charset);
        } catch (Exception re) {
            throw new SerializationException("Serialize String to byte[] exception.", re);
        }
    }

    @Override
    public String deserialize(byte[] bytes) throws SerializationException {
        try {
            return bytes == null ? null : new String(bytes, charset);
        } catch (Exception re) {
            throw new SerializationException("Deserialize byte[] to String exception.", re);
        }
    }

}
