/*
 * Watches the children of one ZooKeeper path with a Curator children cache and keeps the cluster
 * holding one client per child, built from that child's data. Curator clients are shared by
 * connection string and counted by user, so observers on the same ensemble reuse one connection
 * and the last one to close shuts it down. Cache events arrive in listenEvent and go to addChild,
 * removeChild or editChild, which update the cluster and nodeMap, keyed by full child path. The
 * constructor blocks until the first child is added or the cache reports an empty initial listing.
 */
package com.jd.commons.soa.observer;

import com.jd.commons.soa.Cluster;
import com.jd.commons.zkconfig.Closeable;
import com.jd.commons.zkconfig.ObjectFactory;

import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.CuratorFrameworkFactory;
import org.apache.curator.framework.imps.CuratorFrameworkState;
import org.apache.curator.framework.recipes.cache.PathChildrenCache;
import org.apache.curator.framework.recipes.cache.PathChildrenCacheEvent;
import org.apache.curator.framework.recipes.cache.PathChildrenCacheListener;
import org.apache.curator.retry.RetryForever;
import org.apache.log4j.Logger;

public class CuratorZkObserver<T, K> extends AbstractObserver<T, K, String> implements Closeable {
    private static final Logger logger = Logger.getLogger(ZookeeperObserver.class);
    /**
     * Keyed by connection string; it is guarded together with curatorFrameworkUsers by locking
     * this map.
     */
    private static final Map<String, CuratorFramework> curatorFrameworkCache = new ConcurrentHashMap<>();
    private static final Map<CuratorFramework, Integer> curatorFrameworkUsers = new ConcurrentHashMap<>();
    private final CuratorFramework client;
    private final String path;
    private final Cluster<T, K> cluster;
    private final ObjectFactory<String, T> factory;
    private final Charset charset;
    private final Map<String, T> nodeMap = new ConcurrentHashMap<>();
    private final PathChildrenCache childrenCache;
    /**
     * Released once, so the constructor waits only for the first child, not for the whole initial
     * listing.
     */
    private final CountDownLatch mainLatch = new CountDownLatch(1);

    public CuratorZkObserver(String connections, String path, Cluster<T, K> cluster, ObjectFactory<String, T> factory, Charset charset) throws Exception {
        this.path = path;
        this.cluster = cluster;
        this.factory = factory;
        this.charset = charset;

        synchronized (curatorFrameworkCache) {
            // RetryForever retries failed operations every 10 seconds without a limit.
            this.client = curatorFrameworkCache.computeIfAbsent(connections, c -> CuratorFrameworkFactory.newClient(c, new RetryForever(10000)));
            curatorFrameworkUsers.merge(client, 1, Integer::sum);
        }
        // The true flag makes the cache keep node data, which the events then carry.
        this.childrenCache = new PathChildrenCache(client, path, true);
        this.childrenCache.getListenable().addListener((PathChildrenCacheListener) this::listenEvent);
        start();
        this.mainLatch.await();
    }

    private void start() throws Exception {
        synchronized (client) {
            // Locking the shared client keeps two observers from starting it at once; a client
            // that is already started is left as is.
            if (!client.getState().equals(CuratorFrameworkState.STARTED)) {
                client.start();
            }
        }
        // POST_INITIALIZED_EVENT delivers one INITIALIZED event after the initial children have
        // been reported, and the empty-path case below relies on it.
        this.childrenCache.start(PathChildrenCache.StartMode.POST_INITIALIZED_EVENT);
    }

    private void listenEvent(CuratorFramework client, PathChildrenCacheEvent event) throws Exception {
        if (logger.isInfoEnabled()) {
            logger.info(event);
        }
        switch (event.getType()) {
            case CHILD_ADDED:
                try {
                    addChild(new String(event.getData().getData(), charset), event.getData().getPath());
                } finally {
                    // Counting down in finally frees the waiting constructor even when building
                    // the client fails.
                    mainLatch.countDown();
                }
                break;
            case CHILD_REMOVED:
                removeChild(event.getData().getPath());
                break;
            case CHILD_UPDATED:
                editChild(new String(event.getData().getData(), charset), event.getData().getPath());
                break;
            case INITIALIZED:
                // Without this, a path with no children would leave the constructor waiting
                // forever.
                if (childrenCache.getCurrentData().isEmpty()) {
                    mainLatch.countDown();
                }
                break;
        }
    }

    private void addChild(String value, String path) throws Exception {
        synchronized (nodeMap) {
            nodeMap.put(path, onAddContent(value));
        }
    }

    private void removeChild(String path) throws Exception{
        synchronized (nodeMap) {
            onRemove(nodeMap.remove(path));
        }
    }

    private void editChild(String value, String path) throws Exception{
        synchronized (nodeMap) {
            onRemove(nodeMap.remove(path));
            nodeMap.put(path, onAddContent(value));
        }
    }

    @Override
    public Cluster<T, K> getCluster() {
        return cluster;
    }

    @Override
    protected ObjectFactory<String, T> getFactory() {
        return factory;
    }

    @Override
    public void close() {
        try {
            childrenCache.close();
        } catch (java.io.IOException e) {
            logger.error("closing children cache of " + path, e);
        }
        // the client is shared by the observers on the same connections: close it with its last user
        synchronized (curatorFrameworkCache) {
            if (curatorFrameworkUsers.merge(client, -1, Integer::sum) <= 0) {
                curatorFrameworkUsers.remove(client);
                // The cache maps connection strings to clients, so the entry is found by value.
                curatorFrameworkCache.values().remove(client);
                client.close();
            }
        }
    }
}
