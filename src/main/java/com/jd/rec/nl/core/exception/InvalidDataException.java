package com.jd.rec.nl.core.exception;

/**
 * a message that can not be turned into an importer context
 */
public class InvalidDataException extends Exception {
    public InvalidDataException(String message) {
        super(message);
    }
}
