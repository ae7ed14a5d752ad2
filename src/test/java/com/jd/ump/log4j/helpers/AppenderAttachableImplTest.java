/*
 * Shows that AppenderAttachableImpl holds at most one appender. A later addAppender displaces the
 * earlier one, lookups by name or object see only the current appender, and each removal path
 * leaves none. Events go only to the appender held at the time of the call.
 */
package com.jd.ump.log4j.helpers;

import com.jd.ump.log4j.Appender;
import com.jd.ump.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class AppenderAttachableImplTest {

    /**
     * Records every event it receives in arrival order, so the test can tell which appender a call
     * reached.
     */
    static class ListAppender implements Appender {
        final String name;
        final List<LoggingEvent> events = new ArrayList<>();

        ListAppender(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void doAppend(LoggingEvent event) {
            events.add(event);
        }
    }

    @Test
    void holdsOneAppenderAndAppendsToIt() {
        AppenderAttachableImpl holder = new AppenderAttachableImpl();
        // With nothing attached, appendLoopOnAppenders is expected to return 1 and getAllAppenders
        // to return null rather than an empty enumeration.
        assertEquals(1, holder.appendLoopOnAppenders(new LoggingEvent()));
        assertNull(holder.getAllAppenders());

        ListAppender first = new ListAppender("first");
        ListAppender second = new ListAppender("second");
        holder.addAppender(first);
        holder.addAppender(null);
        holder.addAppender(second);
        // After three adds, only second is held. first is no longer attached even though it was
        // never removed.
        assertFalse(holder.isAttached(first));
        assertSame(second, holder.getAppender("second"));
        assertNull(holder.getAppender("first"));
        // The enumeration holds exactly one element, the current appender.
        assertEquals(List.of(second), Collections.list(holder.getAllAppenders()));

        LoggingEvent event = new LoggingEvent();
        holder.appendLoopOnAppenders(event);
        assertEquals(List.of(event), second.events);
        // first gets nothing because it was displaced before the event was sent.
        assertTrue(first.events.isEmpty());

        // Removing an appender that is not attached leaves the current one in place.
        holder.removeAppender(first);
        assertTrue(holder.isAttached(second));
        holder.removeAppender("second");
        // Removal by name clears the holder, so the no-argument getAppender returns null.
        assertNull(holder.getAppender());
        holder.addAppender(first);
        // removeAllAppenders also clears an appender that was added after earlier removals.
        holder.removeAllAppenders();
        assertNull(holder.getAppender());
    }
}
