/*
 * Hands out clients in turn from a hash set, ignoring the key, using a shared counter that
 * advances on every lookup. Membership changes and lookups lock the set. The rotation order is the
 * set's iteration order, which can change as clients come and go.
 */
package com.jd.commons.soa.cluster.container;

import com.jd.commons.soa.Cluster;
import com.jd.commons.zkconfig.Closeable;

import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.log4j.Logger;

public class RoundRobinCluster<T, K> implements Cluster<T, K>,
                                                     Closeable, Container<T> {
    private static final Logger logger = Logger.getLogger(RoundRobinCluster.class);
    private static final long BIG_PRIME = Integer.MAX_VALUE;
    private final Set<T> clientSet;

    public RoundRobinCluster() {
        this.clientSet = new HashSet<>();
    }

    @Override
    public void close() {
        for (T client : clientSet) {
            if (Closeable.class.isInstance(client)) {
                ((Closeable) client).close();
            }
        }
    }

    @Override
    public void add(T client) {
        synchronized (clientSet) {
            clientSet.add(client);
        }
    }

    @Override
    public void remove(T client) {
        synchronized (clientSet) {
            clientSet.remove(client);
        }
    }

    /**
     * Shared across threads; the first lookup sees 1, so rotation starts at index 1 % size rather
     * than at the first client.
     */
    private AtomicLong getIndex = new AtomicLong(0L);

    @Override
    public T get(K key) {
        synchronized (clientSet) {
            int size = clientSet.size();
            if (size <= 0) {
                throw new NoSuchElementException("clientSet is empty");
            }
            // Wrapping at Integer.MAX_VALUE keeps the counter below the int range; with counter 5
            // and three clients the stream skips 5 % 3 = 2 entries.
            long index = getIndex.updateAndGet(i -> (i + 1) % BIG_PRIME);
            return clientSet.stream().skip(index % size).findFirst().orElse(null);
        }
    }

    @Override
    public int size() {
        return clientSet.size();
    }

    @Override
    public Iterator<T> iterator() {
        return clientSet.iterator();
    }
}
