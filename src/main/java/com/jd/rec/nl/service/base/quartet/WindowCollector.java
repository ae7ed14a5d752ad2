/*
 * A Schedule that gathers key-value pairs through collect() and flushes them through shuffle()
 * when triggered.
 */
package com.jd.rec.nl.service.base.quartet;

import com.jd.rec.nl.service.base.quartet.domain.ResultCollection;

import java.io.Serializable;

public interface WindowCollector<K extends Serializable, V extends Serializable> extends Schedule {

    void collect(K key, V value);

    int windowSize();

    /**
     * The schedule interval is tied to the window size unless this method is overridden.
     */
    default int intervalSize() {
        return windowSize();
    }

    void shuffle(ResultCollection resultCollection);

    @Override
    default void trigger(ResultCollection resultCollection) {
        shuffle(resultCollection);
    }

}
