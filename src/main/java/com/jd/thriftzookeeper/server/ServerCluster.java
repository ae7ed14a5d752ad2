package com.jd.thriftzookeeper.server;

import com.jd.thriftzookeeper.server.thrift.ThriftServer;

/**
 * The servers of one namespace: a started server joins, a stopping one leaves.
 */
public interface ServerCluster {

	void join(ThriftServer<?> server);

	void leave(ThriftServer<?> server);
}
