/*
 * Adapts the consistent-hashing balancer with bounded loads to the cluster and container
 * contracts, so callers pick a client for a key while the balancer tracks recent load per client.
 * add and remove turn the balancer's duplicate-value and missing-value exceptions into error logs,
 * so repeated notifications do not propagate. size and iteration read the balancer's live value
 * set, and close closes each client that implements the project's Closeable.
 */
package com.jd.commons.soa.cluster.container;

import com.jd.commons.soa.Cluster;
import com.jd.commons.soa.loadbalancer.ConsistentLoadBoundedLoadbalancer;
import com.jd.commons.zkconfig.Closeable;

import java.util.Iterator;

import org.apache.log4j.Logger;

public class ConsistentLoadBoundedCluster<T, K> implements Cluster<T, K>, com.jd.commons.zkconfig.Closeable, Container<T> {
    private static final Logger logger = Logger.getLogger(ConsistentLoadBoundedCluster.class);
    private final ConsistentLoadBoundedLoadbalancer<K, T> loadbalancer;

    public ConsistentLoadBoundedCluster() {
        this.loadbalancer = new ConsistentLoadBoundedLoadbalancer<>();
    }

    public ConsistentLoadBoundedCluster(ConsistentLoadBoundedLoadbalancer<K, T> loadbalancer) {
        this.loadbalancer = loadbalancer;
    }

    @Override
    public void close() {
        for (T client : loadbalancer.getValues()) {
            if (Closeable.class.isInstance(client)) {
                ((Closeable) client).close();
            }
        }
    }

    @Override
    public void add(T client) {
        try {
            loadbalancer.add(client);
        } catch (IllegalStateException e) {
            logger.error("adding client exists in loadbalancer", e);
        }
    }

    @Override
    public void remove(T client) {
        try {
            loadbalancer.remove(client);
        } catch (ConsistentLoadBoundedLoadbalancer.ValueNotFoundException e) {
            logger.error("removing client not exists in loadbalancer", e);
        }
    }

    @Override
    public T get(K key) {
        // Throws NoSuchElementException when no client is registered, because the balancer rejects
        // lookups on an empty ring.
        return loadbalancer.get(key);
    }

    @Override
    public int size() {
        return loadbalancer.getValues().size();
    }

    @Override
    public Iterator<T> iterator() {
        return loadbalancer.getValues().iterator();
    }
}
