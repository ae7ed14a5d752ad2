/*
 * An operator that turns one MapperContext into ResultCollection entries and may throw checked
 * exceptions.
 */
package com.jd.rec.nl.service.base.quartet;

import com.jd.rec.nl.service.base.quartet.domain.ResultCollection;
import com.jd.rec.nl.service.common.quartet.domain.MapperContext;

public interface Updater extends Operator{
    void update(MapperContext input, ResultCollection resultCollection) throws Exception;
}
