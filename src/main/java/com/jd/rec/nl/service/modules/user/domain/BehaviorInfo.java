package com.jd.rec.nl.service.modules.user.domain;

import java.io.Serializable;

/**
 * one past behavior of a user on a sku
 */
public class BehaviorInfo implements Serializable {
    private final long sku;
    private final long timestamp;

    public BehaviorInfo(long sku, long timestamp) {
        this.sku = sku;
        this.timestamp = timestamp;
    }

    public long getSku() {
        return sku;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
