/*
 * An operator that is triggered with a ResultCollection and reports an interval size.
 */
package com.jd.rec.nl.service.base.quartet;

import com.jd.rec.nl.core.config.ConfigBase;
import com.jd.rec.nl.service.base.quartet.domain.ResultCollection;

import java.time.Duration;

public interface Schedule extends Operator {
    /**
     * Read once from the system config key quartet.intervalUnit when the interface initializes; as
     * an interface field it is public, static and final.
     */
    Duration defaultInterval = ConfigBase.getSystemConfig().getDuration("quartet.intervalUnit");

    int intervalSize();

    void trigger(ResultCollection resultCollection);
}
