/*
 * Watches the children of one ZooKeeper path with the plain client and keeps the cluster holding
 * one client per child, built from that child's data. The children watcher lists the path
 * asynchronously, starts a data read and watch for each unseen child, and removes clients whose
 * nodes are gone. Each data watcher rebuilds its child's client when the data changes. Because
 * ZooKeeper watches fire once, every handler re-registers itself by reading again. nodeMap, keyed
 * by child name, holds the current client per child, and every update to it locks it.
 */
package com.jd.commons.soa.observer;

import com.google.common.collect.ImmutableList;
import com.jd.commons.soa.Cluster;
import com.jd.commons.zkconfig.Closeable;
import com.jd.commons.zkconfig.ObjectFactory;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.apache.zookeeper.AsyncCallback;
import org.apache.zookeeper.WatchedEvent;
import org.apache.zookeeper.Watcher;
import org.apache.zookeeper.ZooKeeper;

/**
 * change observer of Zookeeper
 *
 * @param <T> client type
 * @param <K> key type
 */
public class ZookeeperObserver<T, K> extends AbstractObserver<T, K, String> implements Closeable {
    private static final Logger logger = Logger.getLogger(ZookeeperObserver.class);
    private final ZooKeeper zookeeper;
    private final String path;
    private final Cluster<T, K> cluster;
    private final ObjectFactory<String, T> factory;
    private final Charset charset;
    private final Map<String, T> nodeMap = new HashMap<>();

    private final ZookeeperObserver<T, K>.ZookeeperChildrenWatcher childrenWatcher = new ZookeeperChildrenWatcher();

    /**
     * connect to {connections} and watch node {path} change.
     *
     * @param connections    zookeeper connections
     * @param sessionTimeout zookeeper client timeout
     * @param path           node path
     * @param cluster        observed cluster
     * @param factory        content object factory
     * @param charset        node content charset
     * @throws IOException connect fail
     */
    public ZookeeperObserver(String connections, int sessionTimeout, String path, Cluster<T, K> cluster, ObjectFactory<String, T> factory, Charset charset) throws IOException {
        this.path = path;
        this.cluster = cluster;
        this.factory = factory;
        this.charset = charset;
        // The default watcher ignores connection events; node changes go to the watchers passed
        // with each read.
        this.zookeeper = new ZooKeeper(connections, sessionTimeout, e -> {
        });
        // The listing is asynchronous, so the constructor may return before any client is in the
        // cluster.
        initCluster();
    }

    /**
     * watch node {path} change by specified zookeeper client {zookeeper}.
     *
     * @param zookeeper zookeeper client
     * @param path      node path
     * @param cluster   observed cluster
     * @param factory   content object factory
     * @param charset   node content charset
     */
    public ZookeeperObserver(ZooKeeper zookeeper, String path, Cluster<T, K> cluster, ObjectFactory<String, T> factory, Charset charset) throws IOException {
        this.path = path;
        this.cluster = cluster;
        this.factory = factory;
        this.charset = charset;
        this.zookeeper = zookeeper;
        initCluster();
    }

    @Override
    public void close() {
        try {
            // Closes the client even when it was supplied through the second constructor.
            zookeeper.close();
        } catch (InterruptedException e) {
            logger.error("Zookeeper close interrupted", e);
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

    private void initCluster() {
        // Passes the observer as context, which the children callback does not read.
        zookeeper.getChildren(path, childrenWatcher, childrenWatcher.callback, this);
    }


    class ZookeeperChildrenWatcher implements org.apache.zookeeper.Watcher {
        final Map<String, ZookeeperObserver<T, K>.ZookeeperDataWatcher> dataWatcherMap = new ConcurrentHashMap<>();

        final AsyncCallback.ChildrenCallback callback = (rc, path, ctx, children) -> {
            // A missing path gives null children; treating it as empty removes every tracked
            // client.
            if (children == null) {
                logger.warn("ZooKeeper node not exists: " + path);
                children = ImmutableList.of();
            }

            for (String node : children) {
                // A child is in nodeMap only after its data has arrived, so a later listing reads
                // a still-loading child again. The data callback then replaces its client rather
                // than adding a duplicate.
                if (nodeMap.containsKey(node)) {
                    continue;
                }
                String nodePath = path + "/" + node;
                ZookeeperObserver<T, K>.ZookeeperDataWatcher dataWatcher = new ZookeeperDataWatcher();
                dataWatcherMap.put(node, dataWatcher);
                zookeeper.getData(nodePath, dataWatcher, dataWatcher.callback, node);
            }

            // Removals are collected first so that nodeMap is not modified while its key set is
            // being iterated.
            List<String> nodeShouldBeRemoved = new LinkedList<>();
            for (String node : nodeMap.keySet()) {
                if (children.contains(node)) {
                    continue;
                }
                nodeShouldBeRemoved.add(node);
            }

            for (String node : nodeShouldBeRemoved) {
                synchronized (nodeMap) {
                    onRemove(nodeMap.get(node));
                    nodeMap.remove(node);
                }
                dataWatcherMap.remove(node);
            }
        };

        @Override
        public void process(WatchedEvent event) {
            // Re-listing with this watcher re-arms it, since each watch fires only once; the
            // context is null because the callback ignores it.
            zookeeper.getChildren(event.getPath(), this, callback, null);
        }
    }

    class ZookeeperDataWatcher implements org.apache.zookeeper.Watcher {
        final AsyncCallback.DataCallback callback = (rc, path, ctx, data, stat) -> {
            // Null data, as after a failed read or a deleted node, is ignored; removal is left to
            // the children watcher.
            if (data == null) {
                return;
            }
            String content = new String(data, charset);
            String node = ctx.toString();
            synchronized (nodeMap) {
                T newNode;
                try {
                    // The new client is built before the old one is removed, so a factory failure
                    // keeps the old client in service.
                    newNode = onAddContent(content);
                } catch (Exception e) {
                    logger.error(String.format("create client form \"%s\" fail", content), e);
                    return;
                }
                if (nodeMap.containsKey(node)) {
                    onRemove(nodeMap.get(node));
                    nodeMap.remove(node);
                }
                nodeMap.put(node, newNode);
            }
        };


        @Override
        public void process(WatchedEvent event) {
            // Events without a path, such as connection state changes, are not re-read.
            if (event.getPath() != null) {
                String nodePath = event.getPath();
                // the callback keys nodeMap by the child node name
                zookeeper.getData(nodePath, this, callback, nodePath.substring(nodePath.lastIndexOf('/') + 1));
            }
        }
    }

 }
