package com.jd.rec.nl.service.common.quartet.domain;

import com.jd.rec.nl.service.modules.user.domain.BehaviorField;
import com.jd.rec.nl.service.modules.user.domain.BehaviorInfo;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * what an updater sees: the current event, the user's behaviors and the misc info loaded for the event
 */
public class MapperContext implements Serializable {
    private ImporterContext eventContent;
    private final Map<BehaviorField, Collection<BehaviorInfo>> behaviors = new HashMap<>();
    private Map<String, Object> simAndRelSkus;

    public String getUid() {
        return eventContent == null ? null : eventContent.getUid();
    }

    public ImporterContext getEventContent() {
        return eventContent;
    }

    public void setEventContent(ImporterContext eventContent) {
        this.eventContent = eventContent;
    }

    public Map<BehaviorField, Collection<BehaviorInfo>> getBehaviors() {
        return behaviors;
    }

    /**
     * misc info name (e.g. r_sku_to_sku_rel_by_scan) to its value (sku -> related sku -> weight)
     */
    public Map<String, Object> getSimAndRelSkus() {
        return simAndRelSkus;
    }

    public void setSimAndRelSkus(Map<String, Object> simAndRelSkus) {
        this.simAndRelSkus = simAndRelSkus;
    }
}
