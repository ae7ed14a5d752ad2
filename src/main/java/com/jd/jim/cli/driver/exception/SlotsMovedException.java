/*
 * Error for moved slots, carrying a message and, optionally, the underlying cause.
 */
package com.jd.jim.cli.driver.exception;

public class SlotsMovedException extends DataAccessException {

    private static final long serialVersionUID = 1343022847141814989L;

    public SlotsMovedException(String msg) {
        super(msg);
    }

    public SlotsMovedException(String msg, Throwable cause) {
        super(msg, cause);
    }

}
