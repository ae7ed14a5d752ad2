/*
 * Context carrying an optional local id and a link to its parent local context, with a volatile
 * end flag so other threads see it.
 */
package com.jd.jst.core;

/**
 *
 * 内部用的略简化版的context
 * 
 */
class LocalContext_inner extends AbstractContext {

    // 当前所处local上下文的父上下文
    LocalContext_inner localParent;

    LocalContext_inner(String _traceId, String _rpcId) {
        super(_traceId, _rpcId);
    }

    LocalContext_inner(String _traceId, String _rpcId, String _localId) {
        super(_traceId, _rpcId);
        this.localId = _localId;
    }

    // 标记当前上下文是否已结束
    volatile boolean isEnd;

}
