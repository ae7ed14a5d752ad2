/*
 * Defines how appenders are attached to a holder: added, found by name or by instance, listed, and
 * removed one at a time or all at once.
 */
package com.jd.ump.log4j.spi;

import com.jd.ump.log4j.Appender;

import java.util.Enumeration;

/**
 * Something that appenders can be attached to.
 */
public interface AppenderAttachable {

    void addAppender(Appender newAppender);

    Enumeration getAllAppenders();

    Appender getAppender(String name);

    boolean isAttached(Appender appender);

    void removeAllAppenders();

    void removeAppender(Appender appender);

    void removeAppender(String name);
}
