/*
 * Adapts ZkClient to the ZookeeperClient interface, with node data passed through
 * BytesPushThroughSerializer so it is stored and handed to listeners as raw byte arrays. Each
 * add*Listener wraps the caller's listener in a ZkClient adapter and keeps it in a map keyed by
 * that listener, so remove*Listener can unsubscribe the same adapter object. getChildren and
 * getNodeValue return null for a missing node instead of throwing.
 */
package com.jd.thriftzookeeper.client.impl;

import com.jd.thriftzookeeper.client.ChildListener;
import com.jd.thriftzookeeper.client.DataListener;
import com.jd.thriftzookeeper.client.StateListener;
import com.jd.thriftzookeeper.client.ZookeeperClient;
import com.jd.thriftzookeeper.exception.NodeCreateException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.I0Itec.zkclient.IZkChildListener;
import org.I0Itec.zkclient.IZkDataListener;
import org.I0Itec.zkclient.IZkStateListener;
import org.I0Itec.zkclient.ZkClient;
import org.I0Itec.zkclient.exception.ZkNoNodeException;
import org.I0Itec.zkclient.exception.ZkNodeExistsException;
import org.I0Itec.zkclient.serialize.BytesPushThroughSerializer;
import org.apache.log4j.Logger;
import org.apache.zookeeper.Watcher.Event.KeeperState;
import org.apache.zookeeper.data.Stat;

/**
 * {@link ZookeeperClient} on the I0Itec zkclient; node data is kept as raw bytes.
 */
public class ZKClientZookeeperClient implements ZookeeperClient {

	private static final Logger logger = Logger.getLogger(ZKClientZookeeperClient.class);

	private final ZkClient client;

	private final Map<ChildListener, IZkChildListener> childListeners = new ConcurrentHashMap<ChildListener, IZkChildListener>();

	private final Map<DataListener, IZkDataListener> dataListeners = new ConcurrentHashMap<DataListener, IZkDataListener>();

	private final Map<StateListener, IZkStateListener> stateListeners = new ConcurrentHashMap<StateListener, IZkStateListener>();

	public ZKClientZookeeperClient(String servers, int timeout) {
		// operations wait for a lost connection up to the timeout, then fail
		client = new ZkClient(servers, timeout, timeout, new BytesPushThroughSerializer(), timeout);
		logger.info("connected to zookeeper " + servers);
	}

	public void create(String path, byte[] data, boolean ephemeral) {
		// Creates the parent chain first with recursive createPersistent, which accepts existing
		// nodes. For /jdns/ns/h:1:p the parent is /jdns/ns, while /a or a path without '/' gets no
		// parent. Failures here are not wrapped in NodeCreateException.
		int i = path.lastIndexOf('/');
		if (i > 0) {
			client.createPersistent(path.substring(0, i), true);
		}
		try {
			if (ephemeral) {
				client.createEphemeral(path, data);
			} else {
				client.createPersistent(path, data);
			}
		} catch (ZkNodeExistsException e) {
			logger.info("node exists: " + path);
		} catch (RuntimeException e) {
			throw new NodeCreateException("can not create " + path, e);
		}
	}

	public void delete(String path) {
		client.delete(path);
	}

	public List<String> getChildren(String path) {
		try {
			return client.getChildren(path);
		} catch (ZkNoNodeException e) {
			// Callers get null, not an empty list, when the path does not exist.
			return null;
		}
	}

	public List<String> addChildListener(String path, final ChildListener listener) {
		// One adapter per listener, reused when the same listener is added again or for another
		// path.
		IZkChildListener zkListener = childListeners.computeIfAbsent(listener,
				l -> (parentPath, children) -> l.childChanged(parentPath, children));
		return client.subscribeChildChanges(path, zkListener);
	}

	public void removeChildListener(String path, ChildListener listener) {
		IZkChildListener zkListener = childListeners.remove(listener);
		if (zkListener != null) {
			client.unsubscribeChildChanges(path, zkListener);
		}
	}

	public void addStateListener(final StateListener listener) {
		IZkStateListener zkListener = stateListeners.computeIfAbsent(listener, l -> new IZkStateListener() {
			public void handleStateChanged(KeeperState state) {
				// Only SyncConnected, Disconnected and Expired are passed on; other keeper states
				// are dropped.
				if (state == KeeperState.SyncConnected) {
					l.stateChanged(StateListener.CONNECTED);
				} else if (state == KeeperState.Disconnected || state == KeeperState.Expired) {
					l.stateChanged(StateListener.DISCONNECTED);
				}
			}

			public void handleNewSession() {
				// A new session means the ephemeral nodes of the old one are gone, and RECONNECTED
				// lets listeners create them again.
				l.stateChanged(StateListener.RECONNECTED);
			}

			public void handleSessionEstablishmentError(Throwable error) {
				logger.error("zookeeper session not established", error);
			}
		});
		client.subscribeStateChanges(zkListener);
	}

	public void removeStateListener(StateListener listener) {
		IZkStateListener zkListener = stateListeners.remove(listener);
		if (zkListener != null) {
			client.unsubscribeStateChanges(zkListener);
		}
	}

	public void addDataListener(String path, final DataListener listener) {
		IZkDataListener zkListener = dataListeners.computeIfAbsent(listener, l -> new IZkDataListener() {
			public void handleDataChange(String dataPath, Object data) {
				// The cast holds because the pass-through serializer hands back the stored bytes
				// unchanged.
				l.dataChanged(dataPath, (byte[]) data);
			}

			public void handleDataDeleted(String dataPath) {
				l.dataDeleted(dataPath);
			}
		});
		client.subscribeDataChanges(path, zkListener);
	}

	public void removeDataListener(String path, DataListener listener) {
		IZkDataListener zkListener = dataListeners.remove(listener);
		if (zkListener != null) {
			client.unsubscribeDataChanges(path, zkListener);
		}
	}

	public boolean isConnected() {
		// A zero wait only checks the current state, without blocking.
		return client.waitUntilConnected(0, TimeUnit.MILLISECONDS);
	}

	public boolean exists(String path) {
		return client.exists(path);
	}

	public void close() {
		client.close();
	}

	public byte[] getNodeValue(String path) {
		// The true flag makes a missing node read as null instead of throwing.
		return client.readData(path, true);
	}

	public Stat writeData(String path, byte[] data) {
		// Version -1 writes whatever the node's current version is.
		return client.writeDataReturnStat(path, data, -1);
	}
}
