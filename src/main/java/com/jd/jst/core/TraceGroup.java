package com.jd.jst.core;

/**
 * A named group of calls inside one trace (see {@link Jst#traceGroup(String)}).
 */
public class TraceGroup {

    final RpcContext_inner context;

    final String appName;

    TraceGroup(RpcContext_inner context, String appName) {
        this.context = context;
        this.appName = appName;
    }
}
