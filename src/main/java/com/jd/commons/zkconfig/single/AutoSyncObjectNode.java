/*
 * Turns the bytes of one watched ZooKeeper node into an object with a supplied deserializer and
 * keeps the newest one. The replaced object, or on close the current one, is closed when it is
 * Closeable.
 */
package com.jd.commons.zkconfig.single;

import com.jd.commons.zkconfig.Closeable;

import org.apache.log4j.Logger;
import org.apache.zookeeper.ZooKeeper;

public class AutoSyncObjectNode<T> extends AutoSyncBytesNode implements Closeable {

    private static final Logger logger = Logger.getLogger(AutoSyncObjectNode.class);

    private final ObjectDeserializer<? extends T> deserializer;

    private volatile T object;

    public AutoSyncObjectNode(ZooKeeper zooKeeper, String path, ObjectDeserializer<? extends T> deserializer) {
        // Passes false and starts only after the deserializer is set, because the async data
        // callback calls onSync, which needs it.
        super(zooKeeper, path, false);
        this.deserializer = deserializer;
        start();
    }

    @Override
    protected void onSync() {
        try {
            T temp = this.object;
            // If deserialization throws, object keeps its previous value, and that value is not
            // closed.
            this.object = this.deserializer.deserialize(this.getValue());
            // close old
            if (temp != null && temp instanceof Closeable) {
                ((Closeable) temp).close();
            }
        } catch (Exception e) {
            logger.error("deserialize object fail", e);
        }
    }

    public T getObject() {
        return object;
    }

    @Override
    public void close() {
        if (object != null && object instanceof Closeable) {
            ((Closeable) object).close();
        }
    }

    public interface ObjectDeserializer<T> {
        T deserialize(byte[] bytes) throws Exception;
    }
}
