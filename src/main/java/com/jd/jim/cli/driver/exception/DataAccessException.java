/*
 * Unchecked root of the driver's data access errors, with or without a cause.
 */
package com.jd.jim.cli.driver.exception;

public class DataAccessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public DataAccessException(String msg) {
		super(msg);
	}

	public DataAccessException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
