package com.jd.jst.core;

/**
 * Controls the output of {@link StatLogger}s. They keep no buffered output, so stopping has nothing to flush.
 */
final class StatLogController {

    private StatLogController() {
    }

    static void stop() {
    }
}
