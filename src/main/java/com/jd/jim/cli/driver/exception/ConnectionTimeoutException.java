/*
 * Data access failure raised when a connection times out, keeping its cause.
 */
package com.jd.jim.cli.driver.exception;

public class ConnectionTimeoutException extends DataAccessException {

	private static final long serialVersionUID = 1L;

	public ConnectionTimeoutException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
