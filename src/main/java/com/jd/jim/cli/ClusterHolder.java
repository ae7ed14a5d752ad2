/*
 * Keeps one static map of clusters by key and a per-key user count; use adds one, release
 * subtracts one and reports whether users remain.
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

    // 每个Cluster被几个工厂共用，最后一个工厂clear时才销毁它（调用者持有holder的锁）
    private static final ConcurrentHashMap<String, Integer> users = new ConcurrentHashMap<String, Integer>();

    public static void use(String uniqueIdentifier) {
        users.merge(uniqueIdentifier, 1, Integer::sum);
    }

    /**
     * @return 是否还有别的工厂在用这个Cluster
     */
    public static boolean release(String uniqueIdentifier) {
        // At zero this returns false and keeps a zero entry; an unknown key stores -1 and also
        // returns false.
        return users.merge(uniqueIdentifier, -1, Integer::sum) > 0;
    }
}
