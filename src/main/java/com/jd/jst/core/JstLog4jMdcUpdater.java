/*
 * Singleton Log4j listener that copies the trace id and rpc id of the context about to be set into
 * the MDC, writing the text "null" for a missing id.
 */
package com.jd.jst.core;

import org.apache.log4j.MDC;

public class JstLog4jMdcUpdater extends JstContextListener {

    private static final JstLog4jMdcUpdater singleton = new JstLog4jMdcUpdater();

    private JstLog4jMdcUpdater() {

    }

    public static JstLog4jMdcUpdater getInstance() {
        return singleton;
    }

    @Override
    public void beforeSet(RpcContext_inner context) {
        if (context != null) {
            if (context.getTraceId() != null) {
                MDC.put(Jst.TRACEID_LOG_FIELD, context.getTraceId());
            } else {
                MDC.put(Jst.TRACEID_LOG_FIELD, "null");
            }
            if (context.getRpcId() != null) {
                MDC.put(Jst.RPCID_LOG_FIELD, context.getRpcId());
            } else {
                MDC.put(Jst.RPCID_LOG_FIELD, "null");
            }
        } else {
            // A null context clears both keys, so later log lines on this thread carry no stale
            // ids.
            MDC.remove(Jst.TRACEID_LOG_FIELD);
            MDC.remove(Jst.RPCID_LOG_FIELD);
        }
    }
}
