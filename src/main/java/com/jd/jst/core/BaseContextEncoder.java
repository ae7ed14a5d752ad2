package com.jd.jst.core;

import java.io.IOException;

/**
 * Abstract class for all Context Encoders. It can help to reuse a StringBuilder which reduces GC.
 * 
 *
 */
abstract class BaseContextEncoder {
	/**
	 * Initial StringBuilder Buffer Size is set to 256
	 */
	private int DEFAULT_BUFFER_SIZE = 256;
	/**
	 * StringBuilder instance used to encode logs.
	 */
	private StringBuilder buffer = new StringBuilder(DEFAULT_BUFFER_SIZE);

	/**
	 * Encode the context and append it to appender.
	 * @param ctx
	 * @param appender
	 * @throws IOException
	 */
	public abstract void encode(BaseContext ctx, JstAppender appender) throws IOException;

	/**
	 * Returns the shared buffer emptied. A buffer that grew to 64K chars or more is replaced with
	 * a fresh 256-char one, so one large record does not keep its memory held.
	 */
	protected final StringBuilder getBuffer() {
		StringBuilder buffer = this.buffer;
		if (buffer.length() < 64 * 1024) {
			buffer.delete(0, buffer.length());
		} else {
			buffer = null;
			this.buffer = null;
			this.buffer = buffer = new StringBuilder(DEFAULT_BUFFER_SIZE);
		}
		return buffer;
	}
}
