/*
 * Iterable collection of clients that can also report how many it holds.
 */
package com.jd.commons.soa.cluster.container;

public interface Container<T> extends Iterable<T> {
    int size();
}
