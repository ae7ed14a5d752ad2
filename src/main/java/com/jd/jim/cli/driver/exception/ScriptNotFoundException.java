/*
 * Error for a missing script, carrying a message and, optionally, an underlying cause.
 */
package com.jd.jim.cli.driver.exception;

public class ScriptNotFoundException extends DataAccessException {


    private static final long serialVersionUID = 5669292555260941923L;

    public ScriptNotFoundException(String msg) {
        super(msg);
    }

    public ScriptNotFoundException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
