/*
 * Mirrors the trace and rpc ids of each context about to be set into the slf4j MDC, so log lines
 * carry them.
 */
package com.jd.jst.core;

import org.slf4j.MDC;

/**
 * <p>
 * 当context发生变化时，把新的traceId和rpcId传递给slf4j的MDC
 * </p>
 * 
 */
public class JstSlf4jMdcUpdater extends JstContextListener {
    private final static JstSlf4jMdcUpdater singleton = new JstSlf4jMdcUpdater();

    private JstSlf4jMdcUpdater() {

    }

    public static JstSlf4jMdcUpdater getInstance() {
        return singleton;
    }

    /**
     * A context with a missing id writes the text "null" for that field; a null context removes
     * both fields.
     */
    @Override
    public void beforeSet(RpcContext_inner context) {
        if (context != null) {
            if (context.getTraceId() != null)
                MDC.put(Jst.TRACEID_LOG_FIELD, context.getTraceId());
            else
                MDC.put(Jst.TRACEID_LOG_FIELD, "null");

            if (context.getRpcId() != null)
                MDC.put(Jst.RPCID_LOG_FIELD, context.getRpcId());
            else
                MDC.put(Jst.RPCID_LOG_FIELD, "null");
        } else {
            MDC.remove(Jst.TRACEID_LOG_FIELD);
            MDC.remove(Jst.RPCID_LOG_FIELD);
        }

    }
}
