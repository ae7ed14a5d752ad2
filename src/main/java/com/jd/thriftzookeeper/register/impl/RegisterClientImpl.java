/*
 * Registers servers as ephemeral ZooKeeper nodes and turns a namespace's children back into
 * ServerAddress lists for subscribers. Each registered path is remembered so the state listener
 * can create it again in a new session, because the old session's ephemeral nodes are gone.
 * subscribe reads the children at once and again on each child change.
 */
package com.jd.thriftzookeeper.register.impl;

import com.jd.thriftzookeeper.client.StateListener;
import com.jd.thriftzookeeper.client.ZookeeperClient;
import com.jd.thriftzookeeper.client.impl.ZKClientZookeeperClient;
import com.jd.thriftzookeeper.register.RegisterClient;
import com.jd.thriftzookeeper.register.ServerAddress;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import org.apache.log4j.Logger;

/**
 * ZooKeeper registry ("JDNS"): each server of a namespace is an ephemeral node
 * /jdns{namespace}/{host:port:protocol}.
 */
public class RegisterClientImpl implements RegisterClient {

	private static final Logger logger = Logger.getLogger(RegisterClientImpl.class);

	private static final String ROOT = "/jdns";

	private static final int ZK_TIMEOUT = 30000;

	private final ZookeeperClient zookeeperClient;

	// registered nodes, created again in a new session
	private final Map<String, Boolean> registered = new ConcurrentHashMap<String, Boolean>();

	public RegisterClientImpl(String zookeepers) {
		this(new ZKClientZookeeperClient(zookeepers, ZK_TIMEOUT));
	}

	public RegisterClientImpl(ZookeeperClient zookeeperClient) {
		this.zookeeperClient = zookeeperClient;
		// Only RECONNECTED triggers this; CONNECTED after a short disconnect keeps the same
		// session and its nodes.
		zookeeperClient.addStateListener(state -> {
			if (state == StateListener.RECONNECTED) {
				for (String path : registered.keySet()) {
					logger.info("register again: " + path);
					zookeeperClient.create(path, new byte[0], true);
				}
			}
		});
	}

	private static String toPath(String namespace) {
		// The namespace is appended as given: "/demo" gives "/jdns/demo", while "demo" gives
		// "/jdnsdemo".
		return ROOT + namespace;
	}

	public void register(String namespace, ServerAddress address) {
		String path = toPath(namespace) + "/" + address.key();
		zookeeperClient.create(path, new byte[0], true);
		registered.put(path, Boolean.TRUE);
		logger.info("registered " + path);
	}

	public void unregister(String namespace, ServerAddress address) {
		String path = toPath(namespace) + "/" + address.key();
		// Forgotten before the delete, so a new session in between does not create the node again.
		registered.remove(path);
		zookeeperClient.delete(path);
		logger.info("unregistered " + path);
	}

	public void subscribe(String namespace, Consumer<List<ServerAddress>> listener) {
		String path = toPath(namespace);
		// each change reads the children again, so the last update always hands on the latest list
		Runnable update = () -> {
			// Locking on the listener keeps concurrent updates to one listener from overlapping.
			synchronized (listener) {
				listener.accept(toAddresses(zookeeperClient.getChildren(path)));
			}
		};
		zookeeperClient.addChildListener(path, (parent, nodes) -> update.run());
		update.run();
	}

	private static List<ServerAddress> toAddresses(List<String> nodes) {
		List<ServerAddress> addresses = new ArrayList<ServerAddress>();
		// A missing namespace node gives null children and so an empty list, which makes
		// PooledClientImpl drop every pool. Node names that fail to parse are logged and skipped.
		if (nodes != null) {
			for (String node : nodes) {
				try {
					addresses.add(ServerAddress.parse(node));
				} catch (RuntimeException e) {
					logger.error("not a server address: " + node);
				}
			}
		}
		return addresses;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + zookeeperClient + "]";
	}
}
