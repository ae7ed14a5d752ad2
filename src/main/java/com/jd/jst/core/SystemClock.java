package com.jd.jst.core;

/**
 * Clock used by Jst for all its time stamps (milliseconds).
 */
public final class SystemClock {

    private SystemClock() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }
}
