package com.jd.rec.nl.core.pubsub;

import java.util.EventObject;

/**
 * an event published to the ApplicationListeners of its type
 */
public class ApplicationEvent extends EventObject {
    public ApplicationEvent(Object source) {
        super(source);
    }
}
