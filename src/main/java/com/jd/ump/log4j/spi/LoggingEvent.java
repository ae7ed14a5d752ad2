package com.jd.ump.log4j.spi;

/**
 * A log event handed to the appenders.
 */
public class LoggingEvent {
}
