package com.jd.jst.core;

/**
 * Fast Throwable that doesn't print stack information to improve performance.
 *
 */
class FastException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FastException() {
		super();
	}

	public FastException(String message) {
		super(message);
	}

	/**
	 * Skips stack capture, which makes construction cheap.
	 */
	public synchronized Throwable fillInStackTrace() {
		return null;
	}
}
