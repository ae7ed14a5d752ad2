/*
 * Holds one ZooKeeper client and gives subclasses two inner watcher bases, one for a node's data
 * and one for its child list. Each base is both the watcher and the async callback of its own
 * read, so every event starts a fresh read that registers the same object again, since a ZooKeeper
 * watch fires only once.
 */
package com.jd.commons.zkconfig;

import org.apache.zookeeper.AsyncCallback;
import org.apache.zookeeper.WatchedEvent;
import org.apache.zookeeper.Watcher;
import org.apache.zookeeper.ZooKeeper;

/**
 * 封装ZooKeeper对象，提供子节点监听、节点内容监听。对于sub-node来说无论是否增加，减少，都会重新watch一次
 *
 */
public abstract class ZooKeeperWatcher {

    private final ZooKeeper zooKeeper;

    protected ZooKeeperWatcher(ZooKeeper zooKeeper) {
        this.zooKeeper = zooKeeper;
    }

    public ZooKeeper getZooKeeper() {
        return zooKeeper;
    }

    protected abstract class NodeWatcher implements Watcher, AsyncCallback.DataCallback {

        @Override
        public void process(WatchedEvent event) {
            watch(event.getPath());
        }

        public void watch(String path) {
            // The enclosing ZooKeeperWatcher is passed as the context, so processResult receives
            // it as ctx.
            ZooKeeperWatcher.this.zooKeeper.getData(path, this, this, ZooKeeperWatcher.this);
        }
    }

    protected abstract class ChildrenWatcher implements Watcher, AsyncCallback.ChildrenCallback {

        @Override
        public void process(WatchedEvent event) {
            watch(event.getPath());
        }

        public void watch(String path) {
            ZooKeeperWatcher.this.zooKeeper.getChildren(path, this, this, null);
        }
    }
}
