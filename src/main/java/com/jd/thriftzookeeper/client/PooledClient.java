package com.jd.thriftzookeeper.client;

/**
 * A pooled thrift client.
 *
 * @param <T> the service interface (XxxService.Iface)
 */
public interface PooledClient<T> {

	/**
	 * @return a proxy of the service interface whose calls go to a pooled connection of a server
	 */
	T get();
}
