package com.jd.thriftzookeeper.client.impl;

import com.jd.thriftzookeeper.register.ServerAddress;

import org.apache.thrift.TServiceClient;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.layered.TFramedTransport;

/**
 * One open connection to a server (socket, framed transport, the server's protocol) and the generated client on it.
 */
public class RealClient {

	private final TTransport transport;

	private final TServiceClient client;

	public RealClient(Class<?> clientClass, ServerAddress serverAddress, int timeout) throws Exception {
		this.transport = new TFramedTransport(new TSocket(serverAddress.getHost(), serverAddress.getPort(), timeout));
		this.transport.open();
		try {
			this.client = (TServiceClient) clientClass.getConstructor(TProtocol.class).newInstance(serverAddress.protocolFactory().getProtocol(transport));
		} catch (Exception e) {
			transport.close();
			throw e;
		}
	}

	/**
	 * @return the generated client to invoke the service on
	 */
	public Object returnConnection() {
		return client;
	}

	public boolean isOpen() {
		return transport.isOpen();
	}

	public void closeConnection() {
		transport.close();
	}
}
