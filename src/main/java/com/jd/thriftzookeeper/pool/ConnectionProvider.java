/*
 * Pool contract for RealClient connections, which are borrowed via getConnection and given back
 * via returnConnection.
 */
package com.jd.thriftzookeeper.pool;

import com.jd.thriftzookeeper.client.impl.RealClient;

public interface ConnectionProvider<T extends RealClient> {

    T getConnection();

    void returnConnection(T entity);

    void destroy();
}
