package com.jd.rec.nl.service.common.quartet;

import java.io.Serializable;

/**
 * a class implementing this interface is initialized lazily through init()
 */
public interface LazyInitializer extends Serializable {
    /**
     * Performs setup deferred from construction; callers invoke it before first use.
     */
    void init();
}
