package com.jd.thriftzookeeper.server.thrift;

import com.jd.thriftzookeeper.register.ServerAddress;

import java.util.concurrent.ExecutorService;

import org.apache.thrift.TProcessor;

/**
 * A thrift server of one processor at one address.
 *
 * @param <Iface> the service interface
 */
public abstract class ThriftServer<Iface> {

	protected final TProcessor processor;

	protected final ServerAddress serverAddress;

	protected int selectorThreads = 2;

	protected int acceptQueueSizePerThread = 4;

	protected ExecutorService threadPool;

	protected ThriftServer(TProcessor processor, ServerAddress serverAddress) {
		this.processor = processor;
		this.serverAddress = serverAddress;
	}

	/**
	 * Starts serving and returns once the server accepts calls.
	 */
	public abstract void start() throws Exception;

	public abstract void stop();

	public ServerAddress getServerAddress() {
		return serverAddress;
	}

	public void setSelectorThreads(int selectorThreads) {
		this.selectorThreads = selectorThreads;
	}

	public void setAcceptQueueSizePerThread(int acceptQueueSizePerThread) {
		this.acceptQueueSizePerThread = acceptQueueSizePerThread;
	}

	public void setThreadPool(ExecutorService threadPool) {
		this.threadPool = threadPool;
	}
}
