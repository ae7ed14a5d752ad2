/*
 * Signals a connection failure; ConnectionPool.getResource throws it and keeps the pool's error as
 * the cause.
 */
package com.jd.jim.cli.driver.exception;

public class ConnectionFailureException extends DataAccessException {

	private static final long serialVersionUID = 3474793592692641481L;

	public ConnectionFailureException(String msg) {
		super(msg);
	}

	public ConnectionFailureException(String msg, Throwable cause) {
		super(msg, cause);
	}

}
