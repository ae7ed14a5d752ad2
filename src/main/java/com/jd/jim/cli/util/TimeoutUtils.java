/*
 * Thin wrappers over TimeUnit conversions.
 */
package com.jd.jim.cli.util;

import java.util.concurrent.TimeUnit;

/**
 * 超时时间换算
 */
public abstract class TimeoutUtils {

    public static long toSeconds(long timeout, TimeUnit unit) {
        // The conversion truncates toward zero, e.g. 1500 ms gives 1 s, and overflow clamps to
        // Long.MAX_VALUE or Long.MIN_VALUE.
        return unit.toSeconds(timeout);
    }

    public static long toMillis(long timeout, TimeUnit unit) {
        return unit.toMillis(timeout);
    }
}
