/*
 * An Updater that computes at most one value per input. Unless the value is null, it emits the
 * value as a single output entry whose key, type, subtype and bytes the implementer supplies.
 */
package com.jd.rec.nl.service.common.quartet.operator;

import com.jd.rec.nl.service.base.quartet.Updater;
import com.jd.rec.nl.service.base.quartet.domain.ResultCollection;
import com.jd.rec.nl.service.common.quartet.domain.MapperContext;

import java.time.Duration;

public interface SimpleUpdater<V> extends Updater {
    String getKey(MapperContext input, V value);

    String getType();

    int getSubType();

    V update(MapperContext input) throws Exception;

    byte[] serialize(MapperContext input, V value);

    /**
     * By default null is passed to addOutput as the ttl.
     */
    default Duration expireTime() {
        return null;
    }

    @Override
    default void update(MapperContext input, ResultCollection resultCollection) {
        try {
            V result = update(input);
            // A null result means no output at all, which lets an implementation skip an input.
            if (result == null) {
                return;
            }
            // getKey and serialize both run after update, receiving the input together with the
            // computed value.
            resultCollection.addOutput(getName(), getType(), getSubType(), getKey(input, result), serialize(input, result), expireTime());
        } catch (Exception e) {
            // Checked failures are wrapped as RuntimeException because this override declares no
            // throws clause.
            throw new RuntimeException(e);
        }
    }
}
