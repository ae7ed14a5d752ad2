/*
 * Runs a reflected method on a pooled connection. invoke borrows a RealClient, keeps it in a
 * per-thread slot, and calls the method on getClient().returnConnection(). In every case it gives
 * the connection back and clears the slot.
 */
package com.jd.thriftzookeeper.pool;

import com.jd.thriftzookeeper.client.impl.RealClient;
import com.jd.thriftzookeeper.register.ServerAddress;

import java.lang.reflect.Method;

import org.apache.thrift.TException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectionManager {

	public Logger logger = LoggerFactory.getLogger(ConnectionManager.class);

	/**
	 * Per-thread holder, so getClient() inside invoke sees only the connection borrowed by the
	 * calling thread.
	 */
	ThreadLocal<RealClient> socketThreadSafe = new ThreadLocal<RealClient>();

	public ConnectionProvider<RealClient> connectionProvider;

	public ConnectionManager(ServerAddress serverAddress,
			ConnectionProvider connectionProvider) {
		super();
		this.connectionProvider = connectionProvider;
	}

	public Object invoke(final Method method, final Object[] arguments)
			throws Exception {

		RealClient realClient = null;
		Object result = null;
		try {
			realClient = connectionProvider.getConnection();

			// 构建多线程的安全性
			socketThreadSafe.set(realClient);

			// invoke
			result = method.invoke(getClient().returnConnection(), arguments);

		} catch (Exception e) {
			// A read timeout in the cause closes the connection before finally hands it back to
			// the provider.
			if (null != e
					&& (null != e.getCause())
					&& "java.net.SocketTimeoutException: Read timed out"
							.equals(e.getCause().getLocalizedMessage())) {

				// 读取超时的时候，我们认为这个连接不可靠 ，则其关闭
				realClient.closeConnection();
			}

			// Unwraps a Thrift TException cause, such as one wrapped by reflection, so callers see
			// the Thrift type.
			if (e.getCause() != null && e.getCause() instanceof TException) {

				throw (TException) (e.getCause());
			}
			throw e;
		} finally {
			connectionProvider.returnConnection(realClient);
			socketThreadSafe.remove();
		}

		return result;

	}

	public RealClient getClient() {
		return socketThreadSafe.get();
	}

	public ConnectionProvider getConnectionProvider() {
		return connectionProvider;
	}

}
