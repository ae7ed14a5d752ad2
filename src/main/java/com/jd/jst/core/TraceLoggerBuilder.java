/*
 * Returns one TraceLogger per name for the whole process. The first buildSingleton call for a name
 * fixes its appender; later builders for that name get the existing logger whatever appender they
 * set.
 */
package com.jd.jst.core;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Builds {@link TraceLogger}s, one per name.
 */
public class TraceLoggerBuilder {

    private static final ConcurrentMap<String, TraceLogger> loggers = new ConcurrentHashMap<String, TraceLogger>();

    private final String loggerName;

    private AsyncAppender appender;

    TraceLoggerBuilder(String loggerName) {
        this.loggerName = loggerName;
    }

    public TraceLoggerBuilder appender(AsyncAppender appender) {
        this.appender = appender;
        return this;
    }

    public TraceLogger buildSingleton() {
        TraceLogger logger = loggers.get(loggerName);
        if (logger == null) {
            // With no appender set, the logger writes through Jst.bizAppender as it is at creation
            // time.
            TraceLogger created = new TraceLogger(loggerName, appender != null ? appender : Jst.bizAppender);
            // If two threads race, putIfAbsent keeps the first logger and both callers return it.
            logger = loggers.putIfAbsent(loggerName, created);
            if (logger == null) {
                logger = created;
            }
        }
        return logger;
    }
}
