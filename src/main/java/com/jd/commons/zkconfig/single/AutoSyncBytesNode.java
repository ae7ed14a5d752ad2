/*
 * Keeps the latest raw bytes of one ZooKeeper node and re-reads them on every watch event.
 * Subclasses react through onSync, and await blocks until the first non-null read.
 */
package com.jd.commons.zkconfig.single;

import com.jd.commons.zkconfig.ZooKeeperWatcher;

import java.util.concurrent.CountDownLatch;

import org.apache.zookeeper.ZooKeeper;
import org.apache.zookeeper.data.Stat;

abstract class AutoSyncBytesNode extends ZooKeeperWatcher {

    private static final byte[] ZERO = new byte[0];

    private final String path;

    /**
     * Starts as an empty array, so getValue does not return null even before the first read.
     */
    private byte[] value = ZERO;

    private final CountDownLatch mainLatch = new CountDownLatch(1);

    AutoSyncBytesNode(ZooKeeper zooKeeper, String path, boolean startNow) {
        super(zooKeeper);
        this.path = path;
        if (startNow) {
            start();
        }
    }

    void start() {
        new NodeWatcher() {
            @Override
            public void processResult(int rc, String path, Object ctx, byte[] data, Stat stat) {
                if (data != null) {
                    value = data;
                    // onSync runs before the latch is released, so a caller returning from await
                    // sees the subclass's state for this first read.
                    onSync();
                    mainLatch.countDown();
                }
            }
        }.watch(path);
    }

    byte[] getValue() {
        return value;
    }

    protected abstract void onSync();

    public void await() throws InterruptedException {
        mainLatch.await();
    }
}
