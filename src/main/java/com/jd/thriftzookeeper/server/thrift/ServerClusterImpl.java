package com.jd.thriftzookeeper.server.thrift;

import com.jd.thriftzookeeper.register.RegisterClient;
import com.jd.thriftzookeeper.server.ServerCluster;

/**
 * Joins and leaves by registering the server's address in the registry under the namespace.
 */
public class ServerClusterImpl implements ServerCluster {

	private final RegisterClient registerClient;

	private final String namespace;

	public ServerClusterImpl(RegisterClient registerClient, String namespace) {
		this.registerClient = registerClient;
		this.namespace = namespace;
	}

	public void join(ThriftServer<?> server) {
		registerClient.register(namespace, server.getServerAddress());
	}

	public void leave(ThriftServer<?> server) {
		registerClient.unregister(namespace, server.getServerAddress());
	}
}
