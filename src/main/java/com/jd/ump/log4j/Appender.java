package com.jd.ump.log4j;

import com.jd.ump.log4j.spi.LoggingEvent;

/**
 * Where UMP's log events go.
 */
public interface Appender {

    String getName();

    void doAppend(LoggingEvent event);
}
