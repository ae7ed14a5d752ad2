package com.jd.thriftzookeeper.client.impl;

import com.jd.thriftzookeeper.register.ServerAddress;

import org.apache.thrift.TServiceClient;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;
import org.apache.thrift.transport.layered.TFramedTransport;

/**
 * One open connection to a server (socket, framed transport, the server's protocol) and the generated client on it.
 */
public class RealClient {

	private final ServerAddress serverAddress;

	private final TTransport transport;

	private final TServiceClient client;

	public RealClient(Class<?> clientClass, ServerAddress serverAddress, int timeout) throws Exception {
		this.serverAddress = serverAddress;
		this.transport = new TFramedTransport(new TSocket(serverAddress.getHost(), serverAddress.getPort(), timeout));
		this.transport.open();
		try {
			this.client = (TServiceClient) clientClass.getConstructor(TProtocol.class).newInstance(protocol(serverAddress.getProtocol(), transport));
		} catch (Exception e) {
			transport.close();
			throw e;
		}
	}

	private static TProtocol protocol(String name, TTransport transport) throws TTransportException {
		if (TCompactProtocol.class.getSimpleName().equals(name)) {
			return new TCompactProtocol(transport);
		}
		if (TTupleProtocol.class.getSimpleName().equals(name)) {
			return new TTupleProtocol(transport);
		}
		return new TBinaryProtocol(transport);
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

	public ServerAddress getServerAddress() {
		return serverAddress;
	}
}
