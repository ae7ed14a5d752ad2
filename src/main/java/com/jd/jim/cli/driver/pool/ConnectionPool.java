/*
 * Wraps a commons-pool keyed pool so each Node key has its own set of connections, and turns pool
 * errors into the driver's exceptions. Callers borrow with getResource and hand each connection
 * back with returnResource, or with returnBrokenResource if it failed. The factory validates,
 * wraps and destroys the pooled objects. destroy closes the pool first and then shuts down the
 * factory's destroyer.
 */
package com.jd.jim.cli.driver.pool;

import com.jd.jim.cli.driver.exception.ConnectionFailureException;
import com.jd.jim.cli.driver.exception.InvalidApiUsageException;
import com.jd.jim.cli.driver.spi.Connection;
import com.jd.jim.cli.driver.util.Assert;

import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.pool2.impl.GenericKeyedObjectPool;
import org.apache.commons.pool2.impl.GenericKeyedObjectPoolConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Node here is a type parameter, not the driver's Node class.
 */
public class ConnectionPool<Node, Resource extends Connection> {

    private static final Logger LOGGER = LoggerFactory.getLogger(ConnectionPool.class);

    protected final GenericKeyedObjectPool<Node, Resource> internalPool;
    protected final PooledConnectionFactory<?, ?> factory;
    protected final AtomicBoolean destroyed = new AtomicBoolean();

    public ConnectionPool(PooledConnectionFactory<Node, Resource> factory,
                          GenericKeyedObjectPoolConfig poolConfig) {
        Assert.notNull(factory, "The KeyedPooledObjectFactory argument is required; it must not be null.");

        this.factory = factory;
        internalPool = new GenericKeyedObjectPool<Node, Resource>(
                factory, poolConfig == null ? new GenericKeyedObjectPoolConfig() : poolConfig);
    }

    public Resource getResource(Node key) {
        if (key == null) {
            // A null key gives null without touching the pool.
            return null;
        }
        try {
            return internalPool.borrowObject(key);
        } catch (Exception e) {
            // commons-pool throws NoSuchElementException when the pool is exhausted, so the
            // per-key counts are logged to show that.
            if (e instanceof NoSuchElementException) {
                LOGGER.info("connection pool info:[{}]", poolInfo(this.internalPool, key));
            }
            throw new ConnectionFailureException("Could not get a connection from the pool, shard:" + key, e);
        }
    }

    /**
     * Produces text such as idle:0,maxTotal:8,active:8 for a key; a null argument or any error
     * gives an empty string.
     */
    private String poolInfo(GenericKeyedObjectPool<Node, Resource> internalPool, Node key) {
        if (internalPool == null || key == null) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("idle:").append(internalPool.getNumIdle(key)).append(",")
                    .append("maxTotal:").append(internalPool.getMaxTotalPerKey()).append(",")
                    .append("active:").append(internalPool.getNumActive(key));
            return sb.toString();

        } catch (Exception ex) {
            return "";
        }
    }

    public void returnResource(Node key, Resource resource) {
        if (key == null || resource == null) {
            return;
        }

        try {
            internalPool.returnObject(key, resource);
        } catch (Exception e) {
            throw new InvalidApiUsageException("Could not return the connection to the pool, shard:" + key, e);
        }
    }

    public void returnBrokenResource(Node key, Resource resource) {
        if (key == null || resource == null) {
            return;
        }

        try {
            // Invalidating removes the object from the pool and passes it to the factory's
            // destroyObject, which queues its close.
            internalPool.invalidateObject(key, resource);
        } catch (Exception e) {
            throw new InvalidApiUsageException("Could not invalidate the connection, shard:" + key, e);
        }
    }

    /**
     * alive connection can be graceful close
     * @param key
     */
    public void destroyResources(Node key) {
        if (key == null) {
            return;
        }
        // Only this key's idle connections are destroyed; connections currently borrowed are
        // untouched.
        internalPool.clear(key);
    }

    public void destroy() {
        if (destroyed.compareAndSet(false, true)) {
            if (this.internalPool != null) {
                try {
                    // Closing first destroys idle objects through the factory while its destroyer
                    // still accepts work; clearing the factory then shuts that destroyer down, and
                    // queued closes still finish.
                    internalPool.close();
                    factory.clear();
                } catch (Exception e) {
                    // The flag is already set, so a second destroy call does not retry after a
                    // failure.
                    throw new InvalidApiUsageException("Could not destroy the pool", e);
                }
            }
        }
    }

    public void updateConfig(GenericKeyedObjectPoolConfig config) {
        if (internalPool != null) {
            internalPool.setConfig(config);
        }
    }
}
