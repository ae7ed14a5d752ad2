/*
 * Builds a provider and a manager for one server. Each illHealthy call counts a failure and clears
 * the pooled connections. Once the count reaches three, the client leaves the shared map, and a
 * daemon task puts it back five seconds later unless destroy() ran first. toHealthy resets the
 * count, so only failures in a row add up.
 */
package com.jd.thriftzookeeper.client.impl;

import com.jd.thriftzookeeper.cluster.ClusterAbleClient;
import com.jd.thriftzookeeper.pool.ConnectionManager;
import com.jd.thriftzookeeper.pool.ThriftConnectionProvider;
import com.jd.thriftzookeeper.register.ServerAddress;

import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.apache.log4j.Logger;

/**
 * The connection pool of one server, with its health: after {@link #MAX_FAIL_TIMES} failures in a row it leaves
 * the clients that are picked from, and comes back {@link #RECOVER_SECONDS} seconds later.
 */
public class ConnectionPoolClient implements ClusterAbleClient {

	private static final Logger logger = Logger.getLogger(ConnectionPoolClient.class);

	private static final int MAX_FAIL_TIMES = 3;

	private static final int RECOVER_SECONDS = 5;

	/**
	 * One thread shared by all pools; as a daemon it does not keep the JVM alive.
	 */
	private static final ScheduledExecutorService recoverer = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread thread = new Thread(r, "thrift-pool-recover");
		thread.setDaemon(true);
		return thread;
	});

	private final ThriftConnectionProvider connectionProvider;

	private final ConnectionManager connectionManager;

	private final PoolExpandInfo poolExpandInfo;

	/**
	 * Volatile because the recovery task reads it on another thread.
	 */
	private volatile boolean destroyed = false;

	public ConnectionPoolClient(Class<?> clientClass, ServerAddress serverAddress, GenericObjectPoolConfig config, int rpcTimeout) {
		this.connectionProvider = new ThriftConnectionProvider(clientClass, serverAddress, rpcTimeout, config);
		this.connectionManager = new ConnectionManager(serverAddress, connectionProvider);
		this.poolExpandInfo = new PoolExpandInfo(serverAddress);
	}

	public ConnectionManager getConnectionManager() {
		return connectionManager;
	}

	public PoolExpandInfo getPoolExpandInfo() {
		return poolExpandInfo;
	}

	/**
	 * Acts on the client argument, not on this; pools maps ServerAddress.key() to the pool that
	 * callers pick from.
	 */
	public void illHealthy(final ConcurrentMap<String, ConnectionPoolClient> pools, final ConnectionPoolClient client) {
		final String key = client.poolExpandInfo.getServerAddress().key();
		int failTimes = client.poolExpandInfo.fail();
		// the failing server's idle connections are likely broken too
		client.connectionProvider.clear();
		// remove(key, client) succeeds only while the key still maps to this client, so concurrent
		// failures schedule one recovery and a newer pool under the key stays.
		if (failTimes >= MAX_FAIL_TIMES && pools.remove(key, client)) {
			logger.warn(key + " failed " + failTimes + " times, left out for " + RECOVER_SECONDS + " s");
			recoverer.schedule(() -> {
				if (!client.destroyed) {
					// putIfAbsent keeps any pool registered under the key in the meantime.
					pools.putIfAbsent(key, client);
				}
			}, RECOVER_SECONDS, TimeUnit.SECONDS);
		}
	}

	public void toHealthy() {
		poolExpandInfo.reset();
	}

	public void destroy() {
		// The flag is set first so that a pending recovery skips re-adding this client.
		destroyed = true;
		connectionProvider.destroy();
	}
}
