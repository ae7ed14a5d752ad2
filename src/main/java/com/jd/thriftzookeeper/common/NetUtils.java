package com.jd.thriftzookeeper.common;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * IPv4 addresses of this machine.
 */
public class NetUtils {

	private static final Logger logger = Logger.getLogger(NetUtils.class);

	private static final String LOCALHOST = "127.0.0.1";

	/**
	 * @return the IPv4 addresses of the interfaces that are up, loopback included
	 */
	public static List<String> getLocalHosts() {
		List<String> hosts = new ArrayList<String>();
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!ni.isUp()) {
					continue;
				}
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (address instanceof Inet4Address) {
						hosts.add(address.getHostAddress());
					}
				}
			}
		} catch (SocketException e) {
			logger.error("can not list network interfaces", e);
		}
		return hosts;
	}

	/**
	 * @return the first IPv4 address that is not loopback, else 127.0.0.1
	 */
	public static String getLocalHost() {
		for (String host : getLocalHosts()) {
			if (!host.startsWith("127.")) {
				return host;
			}
		}
		return LOCALHOST;
	}
}
