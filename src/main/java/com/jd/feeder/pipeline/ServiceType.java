package com.jd.feeder.pipeline;

/**
 * the store an output result is fed to (names are a guess: the user-profile store, the cache, a topic)
 */
public enum ServiceType {
    ZEUS, JIMDB, JDQ
}
