/*
 * Unchecked exception whose four constructors hand nothing, a message, a message and cause, or
 * only a cause to RuntimeException.
 */
package com.jd.thriftzookeeper.exception;

public class NodeNotExsitException extends RuntimeException {

	static final long serialVersionUID = -7034897190745764539L;

	public NodeNotExsitException() {
		super();
	}

	public NodeNotExsitException(String message) {
		super(message);
	}

	public NodeNotExsitException(String message, Throwable cause) {
		super(message, cause);
	}

	public NodeNotExsitException(Throwable cause) {
		super(cause);
	}

}
