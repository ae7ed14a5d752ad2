/*
 * Supplies the keyed pool with a new Jedis connection for each Node. When a connection is evicted,
 * it builds a task that closes it, and that task runs later on the destroyer's thread.
 */
package com.jd.jim.cli.driver.jedis;

import com.jd.jim.cli.driver.Node;
import com.jd.jim.cli.driver.pool.PooledConnectionFactory;

public class PooledJedisConnectionFactory extends
        PooledConnectionFactory<Node, JedisConnection> {

    @Override
    public JedisConnection create(Node node) throws Exception {
        return JedisConnection.createInstance(node);
    }

    @Override
    protected Runnable convertToConnectionDestroyTask(final Node node,
                                                      final JedisConnection connection) {
        return new Runnable() {

            // Read once, when the task is built, not when it runs.
            final JimJedis jedis = connection.getNativeConnection();

            @Override
            public void run() {
                // nothing to close if the connection is already gone
                try {
                    // If isConnected itself throws, the task still goes on and tries to close the
                    // connection.
                    if (!jedis.isConnected()) {
                        return;
                    }
                } catch (Exception ignore) {
                    /* Do not care if throws exception*/
                }

                // try a graceful quit first, always disconnect afterwards
                try {
                    // A failing quit still disconnects and then stops; an Error or other
                    // non-Exception throwable also disconnects, but is rethrown.
                    jedis.quit();
                } catch (Exception ignore) {
                  /* Do not care if throws exception*/
                    try {
                        jedis.disconnect();
                    } catch (Exception ignore2) {
                    }
                    return;
                } catch (Throwable e) {
                    try {
                        jedis.disconnect();
                    } catch (Exception ignore2) {
                    }
                    throw e;
                }
                try {
                    // Reached only after a successful quit, so the socket is released as well.
                    jedis.disconnect();
                } catch (Exception ignore) {
                }

            }//of run
        };
    }
}
