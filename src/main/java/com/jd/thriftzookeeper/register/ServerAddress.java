package com.jd.thriftzookeeper.register;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TProtocolFactory;
import org.apache.thrift.protocol.TTupleProtocol;

/**
 * Address of a thrift server and the protocol it speaks (simple name of the protocol class,
 * e.g. TBinaryProtocol or TCompactProtocol).
 */
public class ServerAddress {

	private final String host;
	private final int port;
	private final String protocol;

	public ServerAddress(String host, int port, String protocol) {
		this.host = host;
		this.port = port;
		this.protocol = protocol;
	}

	/**
	 * Reads a key written by {@link #key()}.
	 */
	public static ServerAddress parse(String key) {
		String[] parts = key.split(":");
		return new ServerAddress(parts[0], Integer.parseInt(parts[1]), parts.length > 2 ? parts[2] : null);
	}

	/**
	 * @return host:port:protocol, the server's name in the registry and in the client pools
	 */
	public String key() {
		return host + ":" + port + ":" + protocol;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getProtocol() {
		return protocol;
	}

	/**
	 * @return the factory of the protocol, TBinaryProtocol's for any other name
	 */
	public TProtocolFactory protocolFactory() {
		if (TCompactProtocol.class.getSimpleName().equals(protocol)) {
			return new TCompactProtocol.Factory();
		}
		if (TTupleProtocol.class.getSimpleName().equals(protocol)) {
			return new TTupleProtocol.Factory();
		}
		return new TBinaryProtocol.Factory();
	}

	@Override
	public String toString() {
		return key();
	}
}
