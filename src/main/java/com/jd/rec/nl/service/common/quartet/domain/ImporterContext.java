/*
 * A mutable bean the parser fills field by field. It is Serializable, so every field type must be
 * serializable too.
 */
package com.jd.rec.nl.service.common.quartet.domain;

import com.jd.rec.nl.service.modules.user.domain.BehaviorField;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * one user event, as parsed from an input message
 */
public class ImporterContext implements Serializable {
    private String uid;
    private String source;
    private long timestamp;
    private BehaviorField behaviorField;
    /**
     * Starts empty, so getSkus is non-null until setSkus passes null; setSkus stores the given set
     * itself, without copying it.
     */
    private Set<Long> skus = new HashSet<>();

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public BehaviorField getBehaviorField() {
        return behaviorField;
    }

    public void setBehaviorField(BehaviorField behaviorField) {
        this.behaviorField = behaviorField;
    }

    public Set<Long> getSkus() {
        return skus;
    }

    public void setSkus(Set<Long> skus) {
        this.skus = skus;
    }
}
