/*
 * Turns the related and similar sku tables held in the mapper context into one set of string keys.
 * The outer getKeys reads two named tables and unions what the overload extracts from each. The
 * overload keeps every outer key and every inner sku id, and ignores the float scores.
 */
package com.jd.rec.nl.app.origin.common.dataprovider;

import com.jd.rec.nl.service.common.quartet.domain.MapperContext;
import com.jd.rec.nl.service.common.quartet.operator.RequiredMiscInfoKey;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SkuAndRelAndSim implements RequiredMiscInfoKey {

    @Override
    public Set<String> getKeys(MapperContext mapperContext) {

        Set<String> keys = new HashSet<String>();

        // Without this data the result is an empty set, never null.
        if(mapperContext.getSimAndRelSkus() != null){

            // The raw cast assumes each table maps a key to a sku-to-score map; a missing table
            // yields null, which the overload treats as empty.
            Map<String,Map<Long,Float>> relatedSkus = (Map) mapperContext.getSimAndRelSkus().get("r_sku_to_sku_rel_by_scan");
            Map<String,Map<Long,Float>> similarSkus = (Map) mapperContext.getSimAndRelSkus().get("r_sku_to_sku_gbdt_and_cf_sim_fusion");

            Set<String> relSkus = getKeys(relatedSkus);
            Set<String> simSkus = getKeys(similarSkus);
            keys.addAll(relSkus);
            keys.addAll(simSkus);

        }

        return keys;

    }

    public  Set<String> getKeys(Map<String,Map<Long,Float>> skus){

        Set<String> key = new HashSet<String>();

        if(skus != null && !skus.isEmpty()){
            for(Map.Entry<String,Map<Long,Float>> map : skus.entrySet()){
                key.add(map.getKey());
                Map<Long,Float> value = map.getValue();
                if(value != null && !value.isEmpty()){
                    for(Long sku : value.keySet()){
                        key.add(String.valueOf(sku));
                    }
                }
            }

        }

        return key;
    }
}
