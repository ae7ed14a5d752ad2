/*
 * Base for invoker policies. select copies the client map's values into a list for the load
 * balancer, and doInvoke passes the chosen client's reflected call to its ConnectionManager.
 * Subclasses build invoke from both.
 */
package com.jd.thriftzookeeper.policy.support;

import com.jd.thriftzookeeper.client.impl.ConnectionPoolClient;
import com.jd.thriftzookeeper.loadbalance.LoadBalancer;
import com.jd.thriftzookeeper.policy.InvokerPolicy;
import com.jd.thriftzookeeper.pool.ConnectionManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentMap;

public abstract class AbstractClusterPolicy<T> implements InvokerPolicy<T> {

	/**
	 * Picks one of the clients with the given load balancer.
	 * 
	 * @param loadBalancer
	 * @param clients
	 * @return the selected client
	 * @throws Exception
	 */

	protected ConnectionPoolClient select(LoadBalancer loadBalancer,
			final ConcurrentMap<String, ConnectionPoolClient> clients)
			throws Exception {

		// The copy gives the load balancer a List snapshot, so later changes to the concurrent map
		// do not affect this selection.
		List<ConnectionPoolClient> clientList = new ArrayList<ConnectionPoolClient>(
				clients.values());

		return loadBalancer.select(clientList);
	}

	@Override
	public abstract Object invoke(LoadBalancer loadBalancer,
			ConcurrentMap<String, ConnectionPoolClient> clients, Method method,
			Object[] arguments) throws Exception;

	/**
	 * Exceptions from the connection pool reach the subclass's failover logic unchanged.
	 */
	protected Object doInvoke(ConnectionManager connectionManager,
			final Method method, final Object[] arguments) throws Exception {

		// connection pool invoke.
		return connectionManager.invoke(method, arguments);

	}
}
