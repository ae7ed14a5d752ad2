package com.jd.rec.nl.service.common.quartet.operator;

import com.jd.rec.nl.service.common.quartet.domain.MapperContext;

import java.io.Serializable;
import java.util.Set;

/**
 * gives the keys under which the misc info of an event is looked up
 */
public interface RequiredMiscInfoKey extends Serializable {
    Set<String> getKeys(MapperContext mapperContext);
}
