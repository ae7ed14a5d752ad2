package com.jd.rec.nl.core.domain;

import java.io.Serializable;

/**
 * one message taken from an input source, handed to a MessageParse
 */
public class Message<T> implements Serializable {
    private final T messageValue;

    public Message(T messageValue) {
        this.messageValue = messageValue;
    }

    public T getMessageValue() {
        return messageValue;
    }
}
