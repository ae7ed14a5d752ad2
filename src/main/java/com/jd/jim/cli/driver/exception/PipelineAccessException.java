/*
 * Data access failure of a pipeline as a whole, wrapping its cause.
 */
package com.jd.jim.cli.driver.exception;

public class PipelineAccessException extends DataAccessException {

	private static final long serialVersionUID = 1L;

	public PipelineAccessException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
