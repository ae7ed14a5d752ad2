package com.jd.jst.core;

import org.apache.logging.log4j.ThreadContext;

/**
 * Update Log4j2 Mapped Diagnostic Context when creating Context.
 * 
 *
 */
public class JstLog4j2MdcUpdater extends JstContextListener {
	
	/**
	 * Singleton implementation.
	 */
	private static final JstLog4j2MdcUpdater singleton = new JstLog4j2MdcUpdater();
	
	/**
	 * Private: use getInstance.
	 */
	private JstLog4j2MdcUpdater() {
		
	}
	/**
	 * Return singleton instance.
	 */
	public static JstLog4j2MdcUpdater getInstance() {
		return singleton;
	}
	
	/**
	 * Override {@link JstContextListener#beforeSet(RpcContext_inner)}, put trace id and rpc id key-values in the ThreadContext.
	 */
	@Override
	public void beforeSet(RpcContext_inner context) {
		// A non-null context always writes both keys, using the string "null" for a missing id so
		// values left by an earlier context are overwritten. A null context removes both keys.
		if (context != null) {
			if (context.getTraceId() != null) {
				ThreadContext.put(Jst.TRACEID_LOG_FIELD, context.getTraceId());
			} else {
				ThreadContext.put(Jst.TRACEID_LOG_FIELD, "null");
			}
			if (context.getRpcId() != null) {
				ThreadContext.put(Jst.RPCID_LOG_FIELD, context.getRpcId());
			} else {
				ThreadContext.put(Jst.RPCID_LOG_FIELD, "null");
			}
		} else {
			ThreadContext.remove(Jst.TRACEID_LOG_FIELD);
			ThreadContext.remove(Jst.RPCID_LOG_FIELD);
		}
	}
}
