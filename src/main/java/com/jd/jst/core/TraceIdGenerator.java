package com.jd.jst.core;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Trace ids: the hex IPv4 address (8 chars), the time in milliseconds (13 digits), a sequence number
 * (4 digits, 1000 to 9000, used for sampling) and the hex process id.
 */
final class TraceIdGenerator {

    static final int SEQUENCE_START = 21;

    static final int SEQUENCE_END = 25;

    private static final String PID_HEX = Integer.toHexString(JstCoreUtils.getCurrrentPid());

    private static final AtomicInteger count = new AtomicInteger(1000);

    private TraceIdGenerator() {
    }

    static String generate() {
        return generate(null);
    }

    /**
     * @param ip the IPv4 address the id starts with; the local address if null or not IPv4
     */
    static String generate(String ip) {
        String hexIp = JstCoreUtils.toHexIP(ip);
        if (hexIp == null) {
            hexIp = JstCoreUtils.getLocalHexIP();
        }
        return new StringBuilder(32).append(hexIp).append(SystemClock.now()).append(nextSequence())
                .append(PID_HEX).toString();
    }

    /**
     * the local address in hex, which no conventional (numeric) rpc id part equals
     */
    static String generateIpv4Id() {
        return JstCoreUtils.getLocalHexIP();
    }

    private static int nextSequence() {
        for (;;) {
            int current = count.get();
            int next = current >= 9000 ? 1000 : current + 1;
            if (count.compareAndSet(current, next)) {
                return next;
            }
        }
    }
}
