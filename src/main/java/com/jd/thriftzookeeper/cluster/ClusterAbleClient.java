/*
 * Health callbacks on a pooled client: the failover policy calls illHealthy after a transport
 * failure and toHealthy after a later success.
 */
package com.jd.thriftzookeeper.cluster;

import com.jd.thriftzookeeper.client.impl.ConnectionPoolClient;

import java.util.concurrent.ConcurrentMap;

public interface ClusterAbleClient {

	void illHealthy(ConcurrentMap<String, ConnectionPoolClient> pools,
			ConnectionPoolClient connectionPoolClient);

	void toHealthy();
}
