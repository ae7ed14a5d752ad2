package com.jd.jst.core;

/**
 * A named statistics logger (see {@link Jst#statLogger(String)}).
 */
public class StatLogger {

    final String loggerName;

    StatLogger(String loggerName) {
        this.loggerName = loggerName;
    }
}
