/*
 * Writes one business log line: the formatted event start time, then the trace id, rpc id and
 * callback message passed through appendText, then a newline, and hands the finished string to the
 * appender.
 */
package com.jd.jst.core;

import java.io.IOException;

/**
 * Business log lines for the biz file: <code>time|traceId|rpcId|message</code> and a line break.
 */
class DefaultBizEncoder extends BaseContextEncoder {

    @Override
    public void encode(BaseContext base, JstAppender appender) throws IOException {
        StringBuilder buffer = getBuffer();
        buffer.append(JstCoreUtils.formatTime(base.getEventStartTime())).append('|');
        // Any other context type gets only the time and its trailing '|' before the newline.
        if (base instanceof AbstractContext) {
            AbstractContext ctx = (AbstractContext) base;
            DefaultRpcContextEncoder.appendText(buffer, ctx.traceId).append('|');
            DefaultRpcContextEncoder.appendText(buffer, ctx.rpcId).append('|');
            DefaultRpcContextEncoder.appendText(buffer, ctx.callBackMsg);
        }
        buffer.append('\n');
        appender.append(buffer.toString());
    }
}
