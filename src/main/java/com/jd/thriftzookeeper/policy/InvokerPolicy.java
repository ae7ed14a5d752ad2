/*
 * Contract for running a reflected method call on one client from a concurrent map, with a load
 * balancer choosing the client.
 */
package com.jd.thriftzookeeper.policy;

import com.jd.thriftzookeeper.client.impl.ConnectionPoolClient;
import com.jd.thriftzookeeper.loadbalance.LoadBalancer;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentMap;

public interface InvokerPolicy<T> {
	public Object invoke(LoadBalancer loadBalancer,
			final ConcurrentMap<String, ConnectionPoolClient> clients,
			final Method method, final Object[] arguments) throws Exception;

}
