package com.jd.jst.core;

/**
 * Jst Illegal Context Exception Handler
 *
 */
public class IllegalContextException extends RuntimeException {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Default Exception Message
	 */
	private static IllegalContextException instance = new IllegalContextException(
			"Illegal Jst Context");

	/**
	 * Always the same instance. It has no stack trace, so it carries nothing tied to the thrower.
	 */
	public static IllegalContextException getInstance() {
		return instance;
	}

	/**
	 * Construction method.
	 * 
	 * @param message
	 */
	private IllegalContextException(String message) {
		super(message);
	}

	/**
	 * A captured trace would only show class initialization of the shared instance.
	 */
	public synchronized Throwable fillInStackTrace() {
		return null;
	}
}
