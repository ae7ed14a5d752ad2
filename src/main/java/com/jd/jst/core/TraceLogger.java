package com.jd.jst.core;

/**
 * A named business-trace logger writing through an {@link AsyncAppender}.
 */
public class TraceLogger {

    final String loggerName;

    final AsyncAppender appender;

    TraceLogger(String loggerName, AsyncAppender appender) {
        this.loggerName = loggerName;
        this.appender = appender;
    }
}
