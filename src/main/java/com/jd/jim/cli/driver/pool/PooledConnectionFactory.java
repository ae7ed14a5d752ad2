/*
 * Base pool factory that wraps connections in DefaultPooledObject and validates them with a ping.
 * Destruction goes to its own ConnectionDestroyer instead of closing inline, and subclasses supply
 * create and the close task.
 */
package com.jd.jim.cli.driver.pool;

import com.jd.jim.cli.driver.spi.Connection;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.pool2.BaseKeyedPooledObjectFactory;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.impl.DefaultPooledObject;

public abstract class PooledConnectionFactory<Node, V extends Connection>
        extends BaseKeyedPooledObjectFactory<Node, V> {

    protected final ConnectionDestroyer connectionDestroyer;
    protected final AtomicBoolean destroyed = new AtomicBoolean();

    public PooledConnectionFactory() {
        connectionDestroyer = new ConnectionDestroyer();
    }

    @Override
    public PooledObject<V> wrap(V value) {
        return new DefaultPooledObject<V>(value);
    }

    public boolean validateObject(Node key, PooledObject<V> pooledobject) {
        Connection conn = pooledobject.getObject();
        try {
            // An object is valid only when ping returns exactly PONG; any exception counts as
            // invalid, so the pool drops the object.
            return "PONG".equals(conn.ping());
        } catch (Exception e) {
            return false;
        }
    }

    public void destroyObject(Node key, PooledObject<V> pooledobject)
            throws Exception {
        // Returns once the task is queued or, if the destroyer rejects it, after the task has run.
        connectionDestroyer.process(convertToConnectionDestroyTask(key, pooledobject.getObject()));
    }

    /**
     * Nothing is reset when a connection returns to the pool.
     */
    public void passivateObject(Node key, PooledObject<V> pooledobject)
            throws Exception {
    }

    public void clear() {
        if (destroyed.compareAndSet(false, true)) {
            connectionDestroyer.destroy();
        }
    }

    protected abstract Runnable convertToConnectionDestroyTask(Node key, final V connection);
}
