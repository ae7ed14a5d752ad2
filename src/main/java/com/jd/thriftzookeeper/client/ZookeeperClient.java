package com.jd.thriftzookeeper.client;

import java.util.List;

import org.apache.zookeeper.data.Stat;

/**
 * A ZooKeeper client: nodes, their data and children, and listeners on them.
 */
public interface ZookeeperClient {

	/**
	 * Creates the node (and its missing parents, persistent) with the data; an existing node keeps its data.
	 */
	void create(String path, byte[] data, boolean ephemeral);

	void delete(String path);

	/**
	 * @return the children, or null if the node does not exist
	 */
	List<String> getChildren(String path);

	/**
	 * @return the current children, or null if the node does not exist yet
	 */
	List<String> addChildListener(String path, ChildListener listener);

	void removeChildListener(String path, ChildListener listener);

	void addStateListener(StateListener listener);

	void removeStateListener(StateListener listener);

	void addDataListener(String path, DataListener listener);

	void removeDataListener(String path, DataListener listener);

	boolean isConnected();

	boolean exists(String path);

	void close();

	/**
	 * @return the data, or null if the node does not exist
	 */
	byte[] getNodeValue(String path);

	Stat writeData(String path, byte[] data);
}
