package com.jd.jst.core.compress;

import org.xerial.snappy.Snappy;

import java.io.IOException;

/**
 * Compression of the log batches sent to the collector.
 */
public final class CompressUtil {

    public enum CompressType {
        snappy(1);

        private final int value;

        CompressType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private CompressUtil() {
    }

    /**
     * @param type a {@link CompressType#value()}; other values leave the bytes as they are
     */
    public static byte[] compress(byte[] bytes, int type) {
        if (type != CompressType.snappy.value()) {
            return bytes;
        }
        try {
            return Snappy.compress(bytes);
        } catch (IOException e) {
            throw new IllegalStateException("snappy compression failed", e);
        }
    }
}
