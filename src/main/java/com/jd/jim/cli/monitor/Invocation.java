/*
 * A mutable record of one call: operation name, latency and the byte arrays it touched.
 */
package com.jd.jim.cli.monitor;

/**
 * 一次命令调用: 命令名、耗时、涉及的值
 */
class Invocation {

    private String opName;
    private long latency;
    private byte[][] value;

    public String getOpName() {
        return opName;
    }

    public void setOpName(String opName) {
        this.opName = opName;
    }

    public long getLatency() {
        return latency;
    }

    public void setLatency(long latency) {
        this.latency = latency;
    }

    /**
     * The varargs array is kept as given, not copied.
     */
    public void setValue(byte[]... value) {
        this.value = value;
    }

    /**
     * 所有值的字节数之和
     */
    public long getValueLength() {
        long length = 0;
        if (value != null) {
            for (byte[] v : value) {
                // Null entries count as zero bytes, so values of 3 and 5 bytes plus a null give 8.
                length += v == null ? 0 : v.length;
            }
        }
        return length;
    }
}
