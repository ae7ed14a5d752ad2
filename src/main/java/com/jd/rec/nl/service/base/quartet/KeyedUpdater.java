/*
 * An operator that consumes one key-value message, writes into the shared result collection, and
 * exposes an integer order.
 */
package com.jd.rec.nl.service.base.quartet;

import com.jd.rec.nl.core.domain.KeyValue;
import com.jd.rec.nl.service.base.quartet.domain.ResultCollection;

public interface KeyedUpdater<K, V> extends Operator {
    void update(KeyValue<K, V> message, ResultCollection resultCollection);

    int order();
}
