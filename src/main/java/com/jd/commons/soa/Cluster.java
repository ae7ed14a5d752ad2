package com.jd.commons.soa;

/**
 * A set of clients of one service, routed by key.
 *
 * @param <T> client type
 * @param <K> routing key type
 */
public interface Cluster<T, K> {

    void add(T client);

    void remove(T client);

    T get(K routingKey);
}
