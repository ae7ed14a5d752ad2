/*
 * Exposes one static, process-wide concurrent map of Cluster instances keyed by string; callers
 * receive the map itself and change it directly.
 */
package com.jd.jim.cli;

import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * Cluster container, each record unique.
 */
public abstract class ClusterHolder {

    private static final ConcurrentHashMap<String, Cluster> holder = new ConcurrentHashMap<String, Cluster>();

    public static ConcurrentHashMap<String, Cluster> get() {
        return holder;
    }
}
