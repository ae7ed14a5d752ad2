/*
 * Lends out pooled RealClient connections to one server. The factory opens a connection on demand,
 * validation checks that the transport is open, and destruction closes it. returnConnection takes
 * a connection back, keeping open ones and discarding closed ones.
 */
package com.jd.thriftzookeeper.pool;

import com.jd.thriftzookeeper.client.impl.RealClient;
import com.jd.thriftzookeeper.register.ServerAddress;

import org.apache.commons.pool2.BasePooledObjectFactory;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.impl.DefaultPooledObject;
import org.apache.commons.pool2.impl.GenericObjectPool;
import org.apache.commons.pool2.impl.GenericObjectPoolConfig;

/**
 * Pool of the connections to one server (commons-pool2).
 */
public class ThriftConnectionProvider implements ConnectionProvider<RealClient> {

	private final GenericObjectPool<RealClient> pool;

	public ThriftConnectionProvider(final Class<?> clientClass, final ServerAddress serverAddress, final int timeout,
			GenericObjectPoolConfig config) {
		pool = new GenericObjectPool<RealClient>(new BasePooledObjectFactory<RealClient>() {
			@Override
			public RealClient create() throws Exception {
				return new RealClient(clientClass, serverAddress, timeout);
			}

			@Override
			public PooledObject<RealClient> wrap(RealClient client) {
				return new DefaultPooledObject<RealClient>(client);
			}

			@Override
			public boolean validateObject(PooledObject<RealClient> p) {
				// Runs on borrow when testOnBorrow is set, as ThriftPoolConfig does; a closed
				// connection fails the check and the pool destroys it.
				return p.getObject().isOpen();
			}

			@Override
			public void destroyObject(PooledObject<RealClient> p) {
				p.getObject().closeConnection();
			}
		}, config);
	}

	/**
	 * @throws RuntimeException with the cause, e.g. the TTransportException of a failed connect
	 */
	public RealClient getConnection() {
		try {
			// Checked exceptions from borrowing, such as a failed connect, are wrapped in an
			// unchecked one, and runtime ones pass through unchanged.
			return pool.borrowObject();
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void returnConnection(RealClient client) {
		if (client == null) {
			return;
		}
		try {
			// A closed connection is invalidated so the pool destroys it rather than lending it
			// again.
			if (client.isOpen()) {
				pool.returnObject(client);
			} else {
				pool.invalidateObject(client);
			}
		} catch (Exception ignored) {
			// the connection is closed or no longer belongs to the pool
		}
	}

	/**
	 * Drops the idle connections.
	 */
	public void clear() {
		pool.clear();
	}

	public void destroy() {
		pool.close();
	}
}
