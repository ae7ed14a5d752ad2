/*
 * Runs a reflected call on a client picked by the load balancer, and picks again after transport,
 * protocol or socket failures. The public invoke starts a recursive helper at attempt zero. Each
 * failed attempt marks the client through illHealthy, wraps the error with its attempt number and
 * recurses. A read timeout or any other exception is rethrown at once. A success on a client with
 * a nonzero fail count calls toHealthy.
 */
package com.jd.thriftzookeeper.policy.impl;

import com.jd.thriftzookeeper.client.impl.ConnectionPoolClient;
import com.jd.thriftzookeeper.client.impl.PoolExpandInfo;
import com.jd.thriftzookeeper.loadbalance.LoadBalancer;
import com.jd.thriftzookeeper.policy.support.AbstractClusterPolicy;

import java.lang.reflect.Method;
import java.net.SocketException;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.transport.TTransportException;

public class FailoverClusterPolicy<T> extends AbstractClusterPolicy<T> {
	private static final Log logger = LogFactory
			.getLog(FailoverClusterPolicy.class);
	private static int FAILOVERTIMES = 3;

	@Override
	public Object invoke(LoadBalancer loadBalancer,
			final ConcurrentMap<String, ConnectionPoolClient> clients,
			final Method method, final Object[] arguments) throws Exception {

		return invoke(0, loadBalancer, clients, method, arguments, null);

	}

	private Object invoke(int invokeTimes, LoadBalancer loadBalancer,
			ConcurrentMap<String, ConnectionPoolClient> clients,
			Method method, Object[] arguments, Exception lastException)
			throws Exception {

		// With a limit of 3, attempts 0, 1 and 2 run, and the fourth call throws the error wrapped
		// on attempt 2.
		if (invokeTimes >= FAILOVERTIMES) {
			throw lastException;
		}

		ConnectionPoolClient client = this.select(loadBalancer, clients);

		if (client != null) {
			Object rsObj = null;
			try {
				rsObj = this.doInvoke(client.getConnectionManager(), method,
						arguments);
				if (client.getPoolExpandInfo().getFailTimes() != 0) {
					client.toHealthy();
				}
				return rsObj;

			} catch (Exception e1) {
				// A read timeout is rethrown without marking the client or trying another one.
				if ("java.net.SocketTimeoutException: Read timed out"
						.equals(e1.getLocalizedMessage())) {
					throw e1;
				}

				if (e1 instanceof TProtocolException
						|| e1 instanceof TTransportException
						|| e1 instanceof SocketException) {

					PoolExpandInfo poolExpandInfo = client.getPoolExpandInfo();

					logger.error("server = "
							+ poolExpandInfo.getServerAddress().key()
							+ " is over,please check it. "
							+ "failtimes = " + poolExpandInfo.getFailTimes(),
							e1);
					lastException = new RuntimeException(
							"The number of failures is " + invokeTimes, e1);
					// The shared map is handed over before the next attempt selects again from
					// that same map.
					client.illHealthy(clients, client);
					rsObj = this.invoke(invokeTimes + 1, loadBalancer, clients,
							method, arguments, lastException);
				} else {
					logger.error("Please check your server ("
							+ client.getPoolExpandInfo().getServerAddress()
									.key() + "),maybe an exception is thrown "
							+ "... ", e1);
					throw e1;
				}
			}

			return rsObj;
		} else {
			// A null pick ends the call, even during failover, and any earlier wrapped error is
			// dropped.
			throw new RuntimeException(
					"sorry , server is all down ,please check it !");
		}

	}

}
