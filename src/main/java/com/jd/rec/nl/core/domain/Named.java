package com.jd.rec.nl.core.domain;

/**
 * something known by a name (operators, source configs)
 */
public interface Named {
    String getName();

    /**
     * the name is fixed by default
     */
    default void setName(String name) {
        throw new UnsupportedOperationException("not supported");
    }
}
