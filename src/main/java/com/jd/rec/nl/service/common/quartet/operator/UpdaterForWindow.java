/*
 * An Updater that turns each input into one key-value pair and adds it as a map result under the
 * updater's name.
 */
package com.jd.rec.nl.service.common.quartet.operator;

import com.jd.rec.nl.service.base.quartet.Updater;
import com.jd.rec.nl.service.base.quartet.domain.ResultCollection;
import com.jd.rec.nl.service.common.quartet.domain.MapperContext;

import java.io.Serializable;

public interface UpdaterForWindow<K extends Serializable, V extends Serializable> extends Updater {

    K generateKey(MapperContext input);

    V map(MapperContext input);

    @Override
    default void update(MapperContext input, ResultCollection resultCollection) {
        // Java evaluates the arguments left to right, so generateKey runs before map. Every input
        // reaches addMapResult, with no null check on either the key or the value.
        resultCollection.addMapResult(getName(), generateKey(input), map(input));
    }
}
