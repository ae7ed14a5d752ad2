/*
 * Signals misuse of the pool API; ConnectionPool throws it when returning, invalidating or
 * destroying a connection fails.
 */
package com.jd.jim.cli.driver.exception;

public class InvalidApiUsageException extends DataAccessException {

	private static final long serialVersionUID = -3459596599523103519L;

	public InvalidApiUsageException(String msg) {
		super(msg);
	}

	public InvalidApiUsageException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
