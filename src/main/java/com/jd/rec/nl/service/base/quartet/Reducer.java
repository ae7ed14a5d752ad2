/*
 * An operator that accumulates pairs through collect() and writes its outcome into a
 * ResultCollection when reduce() is called.
 */
package com.jd.rec.nl.service.base.quartet;

import com.jd.rec.nl.service.base.quartet.domain.ResultCollection;

import java.io.Serializable;

public interface Reducer<K extends Serializable,V extends Serializable> extends Operator {
    void collect(K key,V value);
    void reduce(ResultCollection resultCollection);
}
