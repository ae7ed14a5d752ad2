package com.jd.jst.core;

import com.jd.jst.core.event.CGConfEvent;
import com.jd.jst.core.event.HeartbeatEvent;

import java.io.IOException;

/**
 * Default Heartbeat/Configuration Encoder, implemented from BaseContextEncoder.
 *
 */
class DefaultEventEncoder extends BaseContextEncoder {
	/**
	 * Either CGConfEvent or HeartbeatEvent, concatenate all fields together with "|" separated, and append the result to appender.
	 * 
	 * @param ctx
	 * @param appender
	 * @throws IOException
	 */
	public void encode(BaseContext ctx, JstAppender appender) throws IOException {
		// The buffer is shared by every call on this encoder and is emptied at the start of each
		// call.
		StringBuilder buffer = getBuffer();

		// Type
		long eventStartTime = ctx.getEventStartTime();
		buffer.append(Jst.EVENT_CHAR_PREFIX).append('|');
		// Heartbeat: prefix|H|ip|app|version|build|hex pid|hex time. A context of any other type
		// gets only prefix|hex time.
		if (ctx instanceof HeartbeatEvent) {
			buffer.append('H').append('|')
					.append(Jst.LOCAL_HEXIP).append('|')
					.append(Jst.APP_NAME).append('|')
					.append(Jst.JST_VERSION).append('|')
					.append(Jst.JST_BUILD_VERSION).append('|')
					.append(Integer.toHexString(JstCoreUtils
							.getCurrrentPid()))
					.append('|');
		} else if (ctx instanceof CGConfEvent) {
			buffer.append('C').append('|')
					.append(ctx.getTraceGlobalSwitch()).append('|')
					.append(ctx.getTraceSwitch()).append('|')
					.append(ctx.getTpSwitch()).append('|')
					.append(ctx.getSample()).append('|')
					.append(ctx.getTpGranularity()).append('|')
					.append(ctx.getHost()).append('|')
					.append(ctx.getPort()).append('|');
		}

		// Timestamp
		buffer.append(Long.toHexString(eventStartTime));

		// toString copies the content, so later reuse of the buffer cannot change the appended
		// message.
		appender.append(buffer.toString());
	}
}
