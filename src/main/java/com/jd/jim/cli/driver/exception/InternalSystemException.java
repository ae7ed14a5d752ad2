/*
 * Error carrying a message and, optionally, the underlying cause.
 */
package com.jd.jim.cli.driver.exception;

public class InternalSystemException extends DataAccessException {

	private static final long serialVersionUID = -8601686645014726675L;

	public InternalSystemException(String msg) {
		super(msg);
	}

	public InternalSystemException(String msg, Throwable cause) {
		super(msg, cause);
	}

}
