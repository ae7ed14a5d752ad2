package com.jd.commons.soa.observer;

import com.jd.commons.soa.Cluster;

/**
 * node change observer
 *
 * @param <T> client type
 * @param <K> key type
 */
public interface Observer<T, K> {


    /**
     * The cluster that receives clients as nodes appear and disappear.
     */
    Cluster<T, K> getCluster();

    void onAdd(T object);

    void onRemove(T object);
}
