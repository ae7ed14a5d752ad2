package com.jd.jst.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What rpc and local spans have in common: ids, timing, result and sizes, as written by the rpc encoder.
 */
abstract class AbstractContext extends BaseContext {

    String traceId;

    String rpcId;

    // id of a local span inside its rpc ("1", "1.2"...)
    String localId;

    // Jst.LOG_TYPE_*; negative means nothing may be committed
    int logType = Jst.LOG_TYPE_EVENT_ILLEGAL;

    // Jst.RPC_TYPE_*, given when the span ends
    int rpcType;

    long startTime;

    // whole duration (ms)
    int span0;

    // client: from start to send (ms)
    int span1;

    String serviceName;

    String methodName;

    String resultCode;

    String bizResultCode;

    String callBackMsg;

    String remoteIp;

    long requestSize;

    long responseSize;

    String aliasName;

    // number of local spans started directly inside this span
    int localChildCount;

    Map<String, String> localAttributes;

    AbstractContext(String traceId, String rpcId) {
        this.traceId = traceId;
        this.rpcId = rpcId;
    }

    /**
     * A trace is sampled when the sequence number inside its id (or the id's hash, for foreign ids) is a
     * multiple of the sampling interval.
     */
    boolean isTraceSampled() {
        String id = traceId;
        if (id == null) {
            return false;
        }
        int interval = Jst.getSamplingInterval();
        if (interval <= 1) {
            return true;
        }
        int seq = -1;
        if (id.length() >= TraceIdGenerator.SEQUENCE_END) {
            try {
                seq = Integer.parseInt(id.substring(TraceIdGenerator.SEQUENCE_START, TraceIdGenerator.SEQUENCE_END));
            } catch (NumberFormatException e) {
                seq = -1;
            }
        }
        if (seq < 0) {
            seq = id.hashCode() & Integer.MAX_VALUE;
        }
        return seq % interval == 0;
    }

    void putAttribute(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        Map<String, String> attributes = localAttributes;
        if (attributes == null) {
            localAttributes = attributes = new ConcurrentHashMap<String, String>();
        }
        attributes.put(key, value);
    }

    /**
     * end the span: duration, type, result (a given code wins, else the one set before, else success) and message
     */
    void finish(String code, int type, String appendMsg) {
        span0 = (int) (SystemClock.now() - startTime);
        rpcType = type;
        if (code != null) {
            resultCode = code;
        } else if (resultCode == null) {
            resultCode = Jst.RPC_RESULT_SUCCESS;
        }
        if (appendMsg != null) {
            callBackMsg = callBackMsg == null ? appendMsg : callBackMsg + appendMsg;
        }
    }
}
