/*
 * Keeps one connection pool per server address and offers them as one service interface through a
 * dynamic proxy. updateServers brings two maps, keyed by ServerAddress.key(), in line with each
 * address list, whether it comes from the registry subscription or from a fixed list given once.
 * get builds the proxy once, and each service call on it is handed, together with the live clients
 * map, to the invoker policy and load balancer. updateServers and get share the instance lock.
 */
package com.jd.thriftzookeeper.client.impl;

import com.jd.thriftzookeeper.client.PooledClient;
import com.jd.thriftzookeeper.loadbalance.LoadBalancer;
import com.jd.thriftzookeeper.policy.InvokerPolicy;
import com.jd.thriftzookeeper.policy.impl.FailoverClusterPolicy;
import com.jd.thriftzookeeper.pool.ThriftPoolConfig;
import com.jd.thriftzookeeper.register.RegisterClient;
import com.jd.thriftzookeeper.register.ServerAddress;

import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.log4j.Logger;

/**
 * Client of a thrift service over the pools of its servers: the servers registered under a namespace
 * (followed while they come and go), or a fixed list of addresses. Each call goes through the invoker policy.
 *
 * @param <T> the service interface (XxxService.Iface)
 */
public class PooledClientImpl<T> implements PooledClient<T> {

	private static final Logger logger = Logger.getLogger(PooledClientImpl.class);

	private final Class<?> clientClass;

	private final LoadBalancer loadBalancer;

	private final InvokerPolicy<?> invokerPolicy;

	private final ThriftPoolConfig poolConfig;

	private final int rpcTimeout;

	// the healthy pools, picked from by the policy
	private final ConcurrentMap<String, ConnectionPoolClient> clients = new ConcurrentHashMap<String, ConnectionPoolClient>();

	// every pool, healthy or not
	private final Map<String, ConnectionPoolClient> allClients = new ConcurrentHashMap<String, ConnectionPoolClient>();

	private T proxy;

	public PooledClientImpl(Class clientClass, LoadBalancer loadBalancer, RegisterClient registerClient, String namespace,
			ThriftPoolConfig poolConfig, InvokerPolicy invokerPolicy, int rpcTimeout) {
		this.clientClass = clientClass;
		this.loadBalancer = loadBalancer;
		this.invokerPolicy = invokerPolicy;
		this.poolConfig = poolConfig;
		this.rpcTimeout = rpcTimeout;
		// Subscribed last, because the registry hands over the current list at once and
		// updateServers needs clientClass, poolConfig and rpcTimeout already set.
		registerClient.subscribe(namespace, this::updateServers);
	}

	public PooledClientImpl(Class clientClass, LoadBalancer loadBalancer, List<ServerAddress> addresses, int rpcTimeout) {
		this.clientClass = clientClass;
		this.loadBalancer = loadBalancer;
		// Without a registry, the FailoverClusterPolicy and a default ThriftPoolConfig are used;
		// that config tests connections on borrow.
		this.invokerPolicy = new FailoverClusterPolicy();
		this.poolConfig = new ThriftPoolConfig();
		this.rpcTimeout = rpcTimeout;
		updateServers(addresses);
	}

	private synchronized void updateServers(List<ServerAddress> addresses) {
		Set<String> keys = new HashSet<String>();
		for (ServerAddress address : addresses) {
			String key = address.key();
			keys.add(key);
			// A key seen before keeps its existing pool, and a duplicate address in the same list
			// is skipped the same way.
			if (!allClients.containsKey(key)) {
				ConnectionPoolClient client = new ConnectionPoolClient(clientClass, address, poolConfig, rpcTimeout);
				allClients.put(key, client);
				clients.put(key, client);
				logger.info("server added: " + key);
			}
		}
		// Iterates a copy of the keys because entries are removed inside the loop. Example: pools
		// {a,b} and list [b,c] add c, keep b and destroy a, while an empty list destroys every
		// pool.
		for (String key : new HashSet<String>(allClients.keySet())) {
			if (!keys.contains(key)) {
				// Taken out of the policy's map before the pool is destroyed, so new calls stop
				// picking it first.
				clients.remove(key);
				allClients.remove(key).destroy();
				logger.info("server removed: " + key);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public synchronized T get() {
		if (proxy == null) {
			Class<?> iface = null;
			for (Class<?> c : clientClass.getInterfaces()) {
				// Generated thrift clients implement the nested Iface, whose binary name ends in
				// $Iface; if several interfaces match, the last one is kept.
				if (c.getName().endsWith("$Iface")) {
					iface = c;
				}
			}
			if (iface == null) {
				throw new IllegalArgumentException(clientClass + " implements no Iface");
			}
			proxy = (T) Proxy.newProxyInstance(clientClass.getClassLoader(), new Class<?>[] { iface }, (p, method, args) -> {
				// toString, equals and hashCode run on this object, so the proxy prints as the
				// PooledClient.
				if (method.getDeclaringClass() == Object.class) {
					return method.invoke(this, args);
				}
				return invokerPolicy.invoke(loadBalancer, clients, method, args);
			});
		}
		return proxy;
	}

	@Override
	public String toString() {
		return "PooledClient[" + clientClass.getName() + " " + allClients.keySet() + "]";
	}
}
