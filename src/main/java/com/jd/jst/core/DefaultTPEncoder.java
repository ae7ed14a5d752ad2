package com.jd.jst.core;

import java.io.IOException;
import java.util.Map;

/**
 * Default TP Encoder, implemented from BaseContextEncoder.
 *
 */
class DefaultTPEncoder extends BaseContextEncoder {
	/**
	 * TP records type, concatenate all fields together with "|" separated and append the result to appender.
	 * 
	 * @param ctx
	 * @param appender
	 * @throws IOException
	 */
	@Override
	public void encode(BaseContext ctx, JstAppender appender) throws IOException {
		StringBuilder buffer = getBuffer();

		buffer.append(Jst.LOG_CHAR_TP).append('|');
		// The bot prefix sits directly before the sign, with no separator.
		if (ctx.isForceBotEnabled()) { // Bot Request indicator
			buffer.append(Jst.FORCEBOT_PREFIX);
		}
		buffer.append(ctx.getTPSign()).append('|') // tp sign
				.append(ctx.isFromClt()).append('|') // clt
				.append(ctx.getTPTimePoint()).append('|') // timestamp
				.append(ctx.getTPCurrentHour()); // hour

		Map<Integer, Integer> tps = ctx.getTps();
		// Each entry adds one field. The map is cleared afterwards, so counts are reported only
		// once. A null or empty map still ends the line with '|'.
		if (null != tps && tps.size() > 0) {
			for (Map.Entry<Integer, Integer> tpItem : tps.entrySet()) {
				buffer.append('|');
				buffer.append(JstCoreUtils.getCombinedRtAndCount(tpItem.getKey(), tpItem.getValue()));
			}
			tps.clear();
		} else {
			buffer.append('|');
		}

		appender.append(buffer.toString());
	}
}
