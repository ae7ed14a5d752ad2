/*
 * A typed listener that receives events of type E and reports that type through eventType().
 */
package com.jd.rec.nl.core.pubsub;

import java.util.EventListener;

public interface ApplicationListener<E extends ApplicationEvent> extends EventListener {
    void onEvent(E event);
    Class<E> eventType();
}
