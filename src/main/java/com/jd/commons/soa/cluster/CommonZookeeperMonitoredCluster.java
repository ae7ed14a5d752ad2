/*
 * Keeps a Cluster in step with ZooKeeper. A Curator-based observer watches the given path, using
 * the factory to turn node content into members and handing them to the wrapped cluster. add,
 * remove and get simply delegate to that cluster. close shuts the observer first and then the
 * cluster.
 */
package com.jd.commons.soa.cluster;

import com.jd.commons.soa.Cluster;
import com.jd.commons.soa.observer.CuratorZkObserver;
import com.jd.commons.soa.observer.Observer;
import com.jd.commons.zkconfig.Closeable;
import com.jd.commons.zkconfig.ObjectFactory;

import java.nio.charset.Charset;

import org.apache.log4j.Logger;

public class CommonZookeeperMonitoredCluster<T, K> implements Cluster<T, K>, Closeable {
    private static final Logger logger = Logger.getLogger(CommonZookeeperMonitoredCluster.class);

    protected final Observer<T, K> observer;
    protected final Cluster<T, K> cluster;

    public CommonZookeeperMonitoredCluster(String connections, int sessionTimeout,
                                      String path, Charset charset, ObjectFactory<String, T> factory,
                                      Cluster<T, K> cluster) throws Exception {
        this.cluster = cluster;

        // The observer receives the cluster itself, so membership changes go straight to it rather
        // than through this wrapper.
        this.observer = new CuratorZkObserver<T, K>(connections, path, cluster, factory, charset);

    }

    @Override
    public void close() {
        // Either object may not implement Closeable, in which case it is skipped.
        if (Closeable.class.isInstance(observer)) {
            ((Closeable) observer).close();
        }
        if (Closeable.class.isInstance(cluster)) {
            ((Closeable) cluster).close();
        }
    }

    @Override
    public void add(T client) {
        cluster.add(client);
    }

    @Override
    public void remove(T client) {
        cluster.remove(client);
    }

    @Override
    public T get(K routingKey) {
        return cluster.get(routingKey);
    }
}
