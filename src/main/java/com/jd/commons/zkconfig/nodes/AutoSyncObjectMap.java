/*
 * Keeps a map that mirrors the children of one ZooKeeper path, keyed by child name, with each
 * value built by the factory from the child's data decoded with the charset. A children watcher on
 * the parent adds an AutoSyncObjectNode for each new child and drops the entries of vanished ones.
 * Each node's sync then writes its object into the value map. Both a parent listing and a node
 * sync call onSync.
 */
package com.jd.commons.zkconfig.nodes;

import com.jd.commons.zkconfig.Closeable;
import com.jd.commons.zkconfig.ObjectFactory;
import com.jd.commons.zkconfig.ZooKeeperWatcher;
import com.jd.commons.zkconfig.single.AutoSyncObjectNode;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import org.apache.log4j.Logger;
import org.apache.zookeeper.KeeperException;
import org.apache.zookeeper.ZooKeeper;

public class AutoSyncObjectMap<T> extends ZooKeeperWatcher implements Closeable {

    private static final Logger logger = Logger.getLogger(AutoSyncObjectMap.class);

    private final String path;
    private final ObjectFactory<String, T> factory;

    /**
     * Holds one node per child seen in the latest listing; its key set is compared against each
     * new listing to find removed children.
     */
    private final Map<String, AutoSyncObjectNode<T>> nodeMap;

    private final Map<String, T> valueMap;
    /**
     * Live unmodifiable view over valueMap, so callers see updates but cannot write through it.
     */
    private final Map<String, T> readOnlyRefMap;

    private final Charset charset;

    private final CountDownLatch mainLatch = new CountDownLatch(1);

    public
    AutoSyncObjectMap(ZooKeeper zooKeeper, String path, ObjectFactory<String, T> factory, Charset charset) {
        super(zooKeeper);
        this.path = path;
        this.factory = factory;
        this.charset = charset;

        this.valueMap = new ConcurrentHashMap<>();
        this.readOnlyRefMap = Collections.unmodifiableMap(valueMap);

        this.nodeMap = new ConcurrentHashMap<>();
        // Runs last, after every map is assigned, because the watcher callback uses them.
        start();
    }

    protected void start() {
        new ChildrenWatcher() {

            @Override
            public void processResult(int rc, String path, Object ctx, List<String> children) {
                // A null list means the listing failed; only NONODE is handled, and any other code
                // leaves both maps and the latch unchanged.
                if (children == null) {
                    if (rc == KeeperException.Code.NONODE.intValue()) {//还没有父节点: Map为空，监听它的创建
                        mainLatch.countDown();
                        // A missing parent counts as an empty map for await; if the parent already
                        // exists when checked, the callback lists its children again.
                        getZooKeeper().exists(path, this, (existsRc, existsPath, existsCtx, stat) -> {
                            if (stat != null) {
                                watch(existsPath);
                            }
                        }, null);
                    }
                    return;
                }

                // Example: nodeMap holds a and b and the listing is [b, c], so a is removed here
                // (its value closed if Closeable) and c is created below.
                for (String p : nodeMap.keySet()) {
                    if (!children.contains(p)) {
                        nodeMap.remove(p);
                        T object = valueMap.remove(p);
                        if (object instanceof Closeable) {
                            ((Closeable) object).close();
                        }
                    }
                }

                for (String p : children) {
                    if (!nodeMap.containsKey(p)) {
                        AutoSyncObjectNode<T> node = createNode(p);
                        nodeMap.put(p, node);
                    }
                }
                // Only the first successful listing releases the latch; later calls find the count
                // already at zero.
                mainLatch.countDown();
                onSync();
            }
        }.watch(getPath());
    }

    private AutoSyncObjectNode<T> createNode(final String name) {
        String path = this.path + "/" + name;
        AutoSyncObjectNode<T> node = new AutoSyncObjectNode<T>(getZooKeeper(), path,
                bytes -> factory.create(new String(bytes, charset))) {

            @Override
            protected void onSync() {
                super.onSync();
                // Null objects are skipped, so the map keeps whatever value the child had before.
                if (getObject() != null) {
                    valueMap.put(name, getObject());
                    AutoSyncObjectMap.this.onSync();
                }
            }
        };
        return node;
    }

    protected void onSync() {
    }

    public Map<String, T> getValueMap() {
        return readOnlyRefMap;
    }

    public String getPath() {
        return path;
    }

    public void await() throws InterruptedException {
        mainLatch.await();
        // Waits for the first listing, then calls await on each node present at that moment.
        for (AutoSyncObjectNode node : nodeMap.values()) {
            node.await();
        }
    }

    @Override
    public void close() {
        for (AutoSyncObjectNode node : nodeMap.values()) {
            node.close();
        }
    }
}
