/*
 * Unchecked exception that passes no argument, a message, a message with a cause, or a cause alone
 * to RuntimeException.
 */
package com.jd.thriftzookeeper.exception;

public class NodeCreateException extends RuntimeException {

	static final long serialVersionUID = -7034897190745766939L;

	public NodeCreateException() {
		super();
	}

	public NodeCreateException(String message) {
		super(message);
	}

	public NodeCreateException(String message, Throwable cause) {
		super(message, cause);
	}

	public NodeCreateException(Throwable cause) {
		super(cause);
	}

}
