/*
 * Checks the log4j, log4j2 and slf4j MDC updaters once they are registered as rpc context
 * listeners. Starting a trace must put the trace id and rpc id into each logging context, and
 * ending it must remove them. A log4j appender whose pattern prints that field shows the id
 * reaching log output.
 */
package com.jd.jst.core;

import org.apache.log4j.Logger;
import org.apache.log4j.MDC;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.apache.logging.log4j.ThreadContext;
import org.junit.jupiter.api.Test;

import java.io.StringWriter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

// T5
class JstMdcUpdaterTest {

    @Test
    void registeredUpdatersPutTheTraceIdIntoTheLoggingContexts() {
        JstTestEnv.traceOn();
        JstContextListener[] updaters = {JstLog4jMdcUpdater.getInstance(), JstLog4j2MdcUpdater.getInstance(),
                JstSlf4jMdcUpdater.getInstance()};
        StringWriter out = new StringWriter();
        WriterAppender appender = new WriterAppender(new PatternLayout("%X{Jst_TRACE_ID} %m"), out);
        Logger logger = Logger.getLogger("jst-mdc");
        logger.addAppender(appender);
        // finally unregisters the listeners and removes the appender, so later tests in this JVM
        // see neither.
        try {
            for (JstContextListener updater : updaters) {
                Jst.addRpcContextListener(updater);
            }
            Jst.startTrace(null, "t5");
            String traceId = Jst.getTraceId();
            assertEquals(traceId, MDC.get(Jst.TRACEID_LOG_FIELD));
            assertEquals("0", MDC.get(Jst.RPCID_LOG_FIELD));
            assertEquals(traceId, ThreadContext.get(Jst.TRACEID_LOG_FIELD));
            assertEquals(traceId, org.slf4j.MDC.get(Jst.TRACEID_LOG_FIELD));
            logger.info("inside");
            assertEquals(traceId + " inside", out.toString());

            Jst.endTrace();
            // Ending the trace must remove the field from both the log4j and the log4j2 contexts.
            assertNull(MDC.get(Jst.TRACEID_LOG_FIELD));
            assertNull(ThreadContext.get(Jst.TRACEID_LOG_FIELD));
        } finally {
            for (JstContextListener updater : updaters) {
                Jst.removeRpcContextListener(updater);
            }
            logger.removeAppender(appender);
        }
    }
}
