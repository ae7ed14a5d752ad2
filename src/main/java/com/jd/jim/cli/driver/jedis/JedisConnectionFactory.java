/*
 * Hands out a JedisConnection for each Node. Connections are either borrowed from one shared keyed
 * ConnectionPool or created fresh on each call, as fixed by usePool at construction. After destroy
 * has run, getConnection throws, and destroy(node) and updateConfig do nothing because the pool
 * reference is cleared. A pooled connection is given a reference back to its pool the first time
 * it is borrowed.
 */
package com.jd.jim.cli.driver.jedis;

import com.jd.jim.cli.driver.Node;
import com.jd.jim.cli.driver.exception.ConnectionFailureException;
import com.jd.jim.cli.driver.pool.ConnectionPool;
import com.jd.jim.cli.driver.spi.ConnectionFactory;
import com.jd.jim.cli.driver.util.Assert;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.pool2.impl.GenericKeyedObjectPoolConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JedisConnectionFactory implements ConnectionFactory {

    private static final Logger log = LoggerFactory.getLogger(JedisConnectionFactory.class);

    private final boolean usePool;
    /**
     * Null when pooling is off or after destroy; volatile so that other threads see the cleared
     * reference.
     */
    private volatile ConnectionPool<Node, JedisConnection> shardPool = null;
    private final AtomicBoolean destroyed = new AtomicBoolean();


    public JedisConnectionFactory(boolean usePool, GenericKeyedObjectPoolConfig poolConfig)
    {
        this.usePool = usePool;
        if (usePool) {
            this.shardPool = new ConnectionPool<Node, JedisConnection>(new PooledJedisConnectionFactory(),
                    poolConfig == null ? new GenericKeyedObjectPoolConfig() : poolConfig);
        }
        // Logs fail whenever usePool is false, since no pool is built in that case.
        log.info("JedisConnection pool init {}, usePool:{}", (shardPool != null ? "success" : "fail"), this.usePool);
    }

    @Override
    public JedisConnection getConnection(Node node) throws ConnectionFailureException {

        // Checked before the null assertion, so a destroyed factory fails even when the node is
        // null.
        if(destroyed.get())
        {
            throw new RuntimeException("JedisConnection pool has been destroyed!!!");
        }

        Assert.notNull(node, "The shardNode argument is required; it must not be null.");
        JedisConnection retConn = null;
        if (usePool) {
            retConn = shardPool.getResource(node);

            // Set only the first time the object leaves the pool; later borrows of the same object
            // keep the existing link.
            if(retConn.getShardPool() == null){
                retConn.setShardPool(shardPool);
            }
        } else {
            // Unpooled connections are new on every call and carry no pool reference.
            retConn = JedisConnection.createInstance(node);
        }
        return retConn;
    }

    @Override
    public void destroy() {
        // The compare-and-set makes repeated or concurrent destroy calls close the pool only once.
        if (destroyed.compareAndSet(false, true)) {
            if (usePool) {
                try {
                    shardPool.destroy();
                    log.debug("JedisConnection pool closed success, call strack is: \n {}", callStatck());
                } catch (Exception ex) {
                    log.error("Cannot properly close JedisConnection pool", ex);
                }
                // Cleared even if closing threw, so the null guards in destroy(node) and
                // updateConfig skip the pool from then on.
                shardPool = null;
            }
        }
    }

    /**
     * Builds one line per frame of the current stack, as class.method:line, for the debug log; any
     * error yields an empty string.
     */
    private String callStatck() {

        try {
            StringBuilder sb = new StringBuilder();

            Throwable ex = new Throwable();
            StackTraceElement[] stackElements = ex.getStackTrace();
            if (stackElements != null) {
                for (int i = 0; i < stackElements.length; i++) {
                    sb.append("\t").append(stackElements[i].getClassName()).append(".").append(stackElements[i].getMethodName()).append(":").append(stackElements[i].getLineNumber()).append("\n");
                }
            }
            return sb.toString();

        } catch (Exception ex) {
            return "";
        }
    }

    @Override
    public void destroy(Node node) {
        Assert.notNull(node, "The shardNode argument is required; it must not be null.");
        if (usePool && shardPool != null) {
            try {
                shardPool.destroyResources(node);
            } catch (Exception ex) {
                log.error("Cannot properly close JedisConnection pool perkey, shard=[" + node.toString() + "]", ex);
            }
        }
    }

    @Override
    public void updateConfig(GenericKeyedObjectPoolConfig config) {
        if (usePool && shardPool != null) {
            shardPool.updateConfig(config);
        }
    }
}
