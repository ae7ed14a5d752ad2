/*
 * Returns one StatLogger per logger name for the whole process. The loggers are kept in a static
 * map that nothing here ever clears.
 */
package com.jd.jst.core;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Builds {@link StatLogger}s, one per name.
 */
public class StatLoggerBuilder {

    private static final ConcurrentMap<String, StatLogger> loggers = new ConcurrentHashMap<String, StatLogger>();

    private final String loggerName;

    StatLoggerBuilder(String loggerName) {
        this.loggerName = loggerName;
    }

    public StatLogger buildSingleton() {
        StatLogger logger = loggers.get(loggerName);
        if (logger == null) {
            StatLogger created = new StatLogger(loggerName);
            // Racing threads may each create a logger, but putIfAbsent keeps the first one and
            // both callers return it.
            logger = loggers.putIfAbsent(loggerName, created);
            if (logger == null) {
                logger = created;
            }
        }
        return logger;
    }
}
