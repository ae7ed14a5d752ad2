/*
 * Flattens an rpc or local span into one '|' separated record and passes it to the appender.
 * encode reads the fields of AbstractContext directly. Free text goes through appendText, which
 * replaces '|', '\n' and '\r' with a space so a value cannot add a field or a record. Maps go
 * through appendMap. The cast at the start of encode throws ClassCastException for any BaseContext
 * that is not an AbstractContext.
 */
package com.jd.jst.core;

import java.io.IOException;
import java.util.Map;

/**
 * Rpc and local span records, one line each with '|' separated fields:
 * <pre>
 * traceId|startTime|logType|rpcType|rpcId|localId|serviceName|methodName|span0|span1|resultCode|bizResultCode
 *        |remoteIp|requestSize|responseSize|aliasName|callBackMsg|attributes|userData
 * </pre>
 * attributes and userData are written as k=v pairs joined by '&amp;'.
 */
class DefaultRpcContextEncoder extends BaseContextEncoder {

    @Override
    public void encode(BaseContext base, JstAppender appender) throws IOException {
        AbstractContext ctx = (AbstractContext) base;
        StringBuilder buffer = getBuffer();
        // These fields are appended directly, not through appendText, so a null among them is
        // written as the text null, while the sanitized fields write nothing for null.
        buffer.append(ctx.traceId).append('|')
                .append(ctx.startTime).append('|')
                .append(ctx.logType).append('|')
                .append(ctx.rpcType).append('|')
                .append(ctx.rpcId).append('|');
        // localId is written only for LocalContext_inner spans. Rpc spans leave the field empty
        // but keep its separator, so every later column stays in place.
        appendText(buffer, ctx instanceof LocalContext_inner ? ctx.localId : null).append('|');
        appendText(buffer, ctx.serviceName).append('|');
        appendText(buffer, ctx.methodName).append('|');
        buffer.append(ctx.span0).append('|')
                .append(ctx.span1).append('|');
        appendText(buffer, ctx.resultCode).append('|');
        appendText(buffer, ctx.bizResultCode).append('|');
        appendText(buffer, ctx.remoteIp).append('|');
        buffer.append(ctx.requestSize).append('|')
                .append(ctx.responseSize).append('|');
        appendText(buffer, ctx.aliasName).append('|');
        appendText(buffer, ctx.callBackMsg).append('|');
        appendMap(buffer, ctx.localAttributes).append('|');
        // User data exists only on RpcContext_inner. This last field gets no trailing '|'.
        appendMap(buffer, ctx instanceof RpcContext_inner ? ((RpcContext_inner) ctx).getUserDataMap() : null);
        appender.append(buffer.toString());
    }

    /**
     * text without the characters that separate fields and records
     */
    static StringBuilder appendText(StringBuilder buffer, String text) {
        // A null text writes nothing, which leaves an empty field between its separators.
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                buffer.append(c == '|' || c == '\n' || c == '\r' ? ' ' : c);
            }
        }
        return buffer;
    }

    /**
     * Writes key=value pairs joined by '&' in the map's iteration order, for example "a=1&b=2". A
     * null or empty map writes nothing.
     */
    private static StringBuilder appendMap(StringBuilder buffer, Map<String, String> map) {
        if (map != null) {
            boolean first = true;
            for (Map.Entry<String, String> e : map.entrySet()) {
                if (!first) {
                    buffer.append('&');
                }
                // The flag puts '&' before every entry except the first.
                first = false;
                appendText(buffer, e.getKey()).append('=');
                appendText(buffer, e.getValue());
            }
        }
        return buffer;
    }
}
