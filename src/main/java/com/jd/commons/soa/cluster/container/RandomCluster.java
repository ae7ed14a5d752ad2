/*
 * Keeps clients in insertion order and answers each lookup with one picked uniformly at random,
 * ignoring the key. add, remove and get lock the client set, so a pick never sees a half-applied
 * change. The random source can be supplied through the nested generator interface, with
 * java.util.Random as the default.
 */
package com.jd.commons.soa.cluster.container;

import com.jd.commons.soa.Cluster;
import com.jd.commons.zkconfig.Closeable;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;

import org.apache.log4j.Logger;

public class RandomCluster<T, K> implements Cluster<T, K>,
                                                          Closeable, Container<T> {
    private static final Logger logger = Logger.getLogger(RoundRobinCluster.class);
    private final RandomGenerator randomGenerator;
    private final Set<T> clientSet = new LinkedHashSet<>();

    public RandomCluster() {
        this(new JavaRandomGenerator());
    }

    public RandomCluster(RandomGenerator randomGenerator) {
        this.randomGenerator = randomGenerator;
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

    @Override
    public T get(K key) {
        synchronized (clientSet) {
            int size = clientSet.size();
            // Scales a double in [0, 1) to an index in [0, size): with three clients and 0.7, the
            // product 2.1 truncates to 2, the third client in insertion order.
            int index = (int) (size * randomGenerator.nextDouble());
            // With no clients the index is 0 and the empty stream yields null instead of an
            // exception.
            return clientSet.stream().skip(index).findFirst().orElse(null);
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

    interface RandomGenerator {
        double nextDouble();
    }

    static class JavaRandomGenerator implements RandomGenerator {
        private final Random random = new Random();

        @Override
        public double nextDouble() {
            return random.nextDouble();
        }
    }
}
