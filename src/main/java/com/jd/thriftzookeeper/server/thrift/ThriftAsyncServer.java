/*
 * Runs a Thrift service on a TThreadedSelectorServer in a background thread, bound to the host and
 * port of the inherited server address and speaking that address's protocol factory. start builds
 * the socket, the server arguments and the server, launches serve on its own thread and polls
 * until the server reports serving, stopping and throwing if it never does. stop releases
 * everything in reverse and clears the server field, so start can run again on the same instance.
 * Both methods are synchronized, so a start and a stop never interleave.
 */
package com.jd.thriftzookeeper.server.thrift;

import com.jd.thriftzookeeper.register.ServerAddress;

import java.net.InetSocketAddress;

import org.apache.log4j.Logger;
import org.apache.thrift.TProcessor;
import org.apache.thrift.server.TThreadedSelectorServer;
import org.apache.thrift.transport.TNonblockingServerSocket;

/**
 * Non-blocking thrift server (selector threads, framed transport) on the address's host and port,
 * speaking the address's protocol.
 *
 * @param <Iface> the service interface
 */
public class ThriftAsyncServer<Iface> extends ThriftServer<Iface> {

	private static final Logger logger = Logger.getLogger(ThriftAsyncServer.class);

	private TNonblockingServerSocket socket;

	private TThreadedSelectorServer server;

	private Thread serveThread;

	public ThriftAsyncServer(TProcessor processor, ServerAddress serverAddress) {
		super(processor, serverAddress);
	}

	@Override
	public synchronized void start() throws Exception {
		socket = new TNonblockingServerSocket(new InetSocketAddress(serverAddress.getHost(), serverAddress.getPort()));
		TThreadedSelectorServer.Args args = new TThreadedSelectorServer.Args(socket)
				.selectorThreads(selectorThreads)
				.acceptQueueSizePerThread(acceptQueueSizePerThread);
		if (threadPool != null) {
			args.executorService(threadPool);
		}
		args.processor(processor).protocolFactory(serverAddress.protocolFactory());
		server = new TThreadedSelectorServer(args);
		// serve blocks until stop is called, so it runs on a thread named after the port.
		serveThread = new Thread(server::serve, "thrift-server-" + serverAddress.getPort());
		serveThread.start();
		// Polls at most 500 times 10 ms, about 5 s, and leaves early once serving or once the
		// serve thread has died, for example when the port is already bound.
		for (int i = 0; i < 500 && !server.isServing() && serveThread.isAlive(); i++) {
			Thread.sleep(10);
		}
		if (!server.isServing()) {
			// stop releases the socket, thread and pool before the exception reaches the caller.
			stop();
			throw new IllegalStateException("thrift server did not start at " + serverAddress);
		}
		logger.info("thrift server serving at " + serverAddress);
	}

	@Override
	public synchronized void stop() {
		if (server != null) {
			server.stop();
			// The server is told to stop first, then its socket is closed, then serve gets up to 5
			// s to return.
			socket.close();
			try {
				serveThread.join(5000);
			} catch (InterruptedException e) {
				// Keeps the interrupt visible to the caller instead of swallowing it.
				Thread.currentThread().interrupt();
			}
			if (threadPool != null) {
				threadPool.shutdown();
				threadPool = null;// the pool ends with the server: a restart runs on thrift's own workers or a newly set pool
			}
			// With server null a second stop does nothing, and start builds fresh objects.
			server = null;
		}
	}
}
