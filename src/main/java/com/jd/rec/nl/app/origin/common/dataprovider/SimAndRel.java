/*
 * Builds the lookup keys that a mapper needs before misc data is fetched for a user. getKeys first
 * asks the entrance service for four per-user pools of recalled content. Only when all four are
 * empty does it fall back to the user's recent click history; otherwise it uses the skus of the
 * current event. Every key is a sku id written as a decimal string.
 */
package com.jd.rec.nl.app.origin.common.dataprovider;

import com.jd.rec.nl.app.origin.modules.entrance.Service.EntranceDBSevice;
import com.jd.rec.nl.core.guice.InjectorService;
import com.jd.rec.nl.service.common.quartet.domain.MapperContext;
import com.jd.rec.nl.service.common.quartet.operator.RequiredMiscInfoKey;
import com.jd.rec.nl.service.modules.user.domain.BehaviorField;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class SimAndRel implements RequiredMiscInfoKey {
    /**
     * Resolved from the shared injector once per instance, when the object is constructed.
     */
    EntranceDBSevice entranceDBSevice = InjectorService.getCommonInjector().getInstance(EntranceDBSevice.class);

    /**
     * Without any recalled entrance data, keys are the skus clicked in the last 7 days (null if fewer than 3);
     * otherwise they are the skus of the current event.
     * @param mapperContext
     * @return
     */
    @Override
    public Set<String> getKeys(MapperContext mapperContext) {
        Set<String> keys = new HashSet<>();
        String uid = mapperContext.getUid();
        Map<Long, Set<Long>> floorToContents = entranceDBSevice.getPoolToContentIds(uid, "nl_entrance_recalled_contents");
        Map<Long, Set<Long>> channelToContents = entranceDBSevice.getPoolToContentIds(uid, "nl_entrance_channel_to_contents");
        Map<Long, Map<Integer, Set<Long>>> didToCid3ToSkus = entranceDBSevice.getPoolToCid3ToSkus(uid, "nl_entrance_recalled_did");
        Map<Long, Map<Integer, Set<Long>>> tagToCid3ToSkus = entranceDBSevice.getPoolToCid3ToSkus(uid, "nl_entrance_recalled_tags");

        // The history path is taken only when all four pools are empty; a single non-empty pool
        // switches to the event's skus.
        if (floorToContents.size() == 0 && channelToContents.size() == 0 && didToCid3ToSkus.size() == 0 && tagToCid3ToSkus.size() == 0) {
            // Clicks are compared by calendar date in the system zone, so a click from 7 days ago
            // counts and one from 8 does not. The set drops repeats, so five clicks on two skus
            // give a size of 2.
            Set<Long> skuIIIDays = mapperContext.getBehaviors().get(BehaviorField.CLICK).stream()
                    .filter(behaviorInfo -> new Date(behaviorInfo.getTimestamp()).toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
                            .until(LocalDate.now(), ChronoUnit.DAYS) <= 7L)
                    .map(behaviorInfo -> behaviorInfo.getSku())
                    .collect(Collectors.toSet());

            if (skuIIIDays.size() < 3) {
                // null, not an empty set, marks too little history.
                return null;
            }
            skuIIIDays.forEach(sku -> keys.add(String.valueOf(sku)));

        } else {

            Set<Long> clickSkus = mapperContext.getEventContent().getSkus();
            clickSkus.forEach(sku -> keys.add(String.valueOf(sku)));
        }

        return keys;
    }
}
