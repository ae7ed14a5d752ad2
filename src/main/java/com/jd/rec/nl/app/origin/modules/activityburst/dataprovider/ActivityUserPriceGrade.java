/*
 * Maps the user's price weight from the parent profile value to a grade from 1 to 5 in steps of
 * 0.2.
 */
package com.jd.rec.nl.app.origin.modules.activityburst.dataprovider;

import com.jd.rec.nl.app.origin.modules.promotionalburst.dataprovider.UserProfileValue;
import com.jd.rec.nl.service.common.quartet.domain.MapperContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivityUserPriceGrade extends UserProfileValue {

    private static final Logger LOGGER = LoggerFactory.getLogger(ActivityUserPriceGrade.class);

    @Override
    public Object getValue(MapperContext context, long userGroup) {
        // Expects the parent to return a Double; the cast unboxes it.
        double price = (double)super.getValue(context, userGroup);
        return priceValue(price);
    }

    public Integer priceValue(double weight){
        // Weights outside [0, 1] are logged and give null. NaN fails every comparison and ends in
        // grade 5, as does exactly 1.0. For example, 0.45 gives 3.
        if(weight > 1 || weight < 0){
            LOGGER.error("weight out of range:" + weight);
            return null;
        }

        if(weight >= 0 && weight < 0.2){
            return 1;
        } else if(weight >= 0.2 && weight < 0.4){
            return 2;
        } else if(weight >= 0.4 && weight < 0.6){
            return 3;
        } else if(weight >= 0.6 && weight < 0.8){
            return 4;
        } else {
            return 5;
        }
    }
}
