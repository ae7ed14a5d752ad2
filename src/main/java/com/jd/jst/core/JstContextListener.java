package com.jd.jst.core;

/**
 * A Rpc Listener, accessible by those plugins that intent to do something
 * around Jst context and context content life cycle.
 *
 * {@link JstContextListener} is the callback that will be notified at specified events.
 * They are the hooks that you used to extend Jst.
 */
public abstract class JstContextListener {

	/**
	 * Callback before the context is set.
	 */
	public void beforeSet(RpcContext_inner context) {
	}

	/**
	 * Callback after the context is set.
	 */
	public void afterSet(RpcContext_inner context) {
	}

	/**
	 * Callback after a trace is started.
	 */
	public void afterStartTrace(RpcContext_inner context) {
	}
	
	/**
	 * Callback after a trace is ended.
	 */
	public void afterEndTrace(RpcContext_inner context) {
	}
	
	/**
	 * Callback after an rpc is started.
	 */
	public void afterStartRpc(RpcContext_inner context) {
	}
	
	/**
	 * Callback after an rpc is ended.
	 */
	public void afterEndRpc(RpcContext_inner context) {
	}
	
	/**
	 * Callback after an rpc client send.
	 */
	public void afterRpcClientSend(RpcContext_inner context) {
	}
	
	/**
	 * Callback after an rpc server receive.
	 */
	public void afterRpcServerRecv(RpcContext_inner context) {
	}
	
	/**
	 * Callback after an rpc server send.
	 */
	public void afterRpcServerSend(RpcContext_inner context) {
	}
	
	/**
	 * Callback after a local call is started.
	 */
	public void afterStartLocal(RpcContext_inner context, LocalContext_inner localContext) {
	}
	
	/**
	 * Callback after a local call is ended.
	 */
	public void afterEndLocal(RpcContext_inner context, LocalContext_inner localContext) {
	}
	
	/**
	 * Callback after this listener is removed.
	 */
	public void afterListenerRemoval() {
	}

    /**
     * Called before Jst shuts down. Like every hook here it does nothing by default, so subclasses
     * override only the events they care about.
     */
    public void beforeJstShutdown() {
    }

}
