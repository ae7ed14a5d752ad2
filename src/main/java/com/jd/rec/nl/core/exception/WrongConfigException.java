package com.jd.rec.nl.core.exception;

/**
 * a configuration that matches no (or more than one) known form
 */
public class WrongConfigException extends RuntimeException {
    public WrongConfigException(String message) {
        super(message);
    }
}
