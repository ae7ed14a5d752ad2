/*
 * Wraps a ZooKeeper client behind the same ZookeeperClient interface and forwards every call, with
 * its arguments and result unchanged, to one delegate. The delegate is either built from a server
 * list and timeout or handed in by the caller. It is fixed at construction, so all listeners, node
 * writes and the close call act on that one connection, and getZookeeperClient returns the same
 * instance.
 */
package com.jd.si.zk;

import com.jd.thriftzookeeper.client.ChildListener;
import com.jd.thriftzookeeper.client.DataListener;
import com.jd.thriftzookeeper.client.StateListener;
import com.jd.thriftzookeeper.client.ZookeeperClient;
import com.jd.thriftzookeeper.client.impl.ZKClientZookeeperClient;

import java.util.List;

import org.apache.zookeeper.data.Stat;

public class ZookeeperClientFacade implements ZookeeperClient {

	private ZookeeperClient zookeeperClient;

	public ZookeeperClientFacade(String zookeeperServers,int zkTimeout){
		// The server string and timeout go straight to the ZKClientZookeeperClient constructor, so
		// any connection failure surfaces from that call.
		zookeeperClient=new ZKClientZookeeperClient(zookeeperServers,zkTimeout);
	}
	
	public ZookeeperClientFacade(ZookeeperClient zookeeperClient){
		// Not checked for null, so a null argument fails only at the first forwarded call, with a
		// NullPointerException.
		this.zookeeperClient=zookeeperClient;
	}

	public void create(String path, byte[] data,boolean ephemeral){
		zookeeperClient.create(path, data,ephemeral);
	}

	public void delete(String path){
		zookeeperClient.delete(path);
	}

	public List<String> getChildren(String path){
		return zookeeperClient.getChildren(path);
	}

	public List<String> addChildListener(String lockName, ChildListener listener){
		return zookeeperClient.addChildListener(lockName, listener);
	}

	public void removeChildListener(String path, ChildListener listener){
		zookeeperClient.removeChildListener(path, listener);
	}

	public void addStateListener(StateListener stateListener){
		zookeeperClient.addStateListener(stateListener);
	}

	public void removeStateListener(StateListener stateListener){
		zookeeperClient.removeStateListener(stateListener);
	}

	public void addDataListener(String path, DataListener dataListener){
		zookeeperClient.addDataListener(path, dataListener);
	}

	public void removeDataListener(String path, DataListener dataListener){
		zookeeperClient.removeDataListener(path, dataListener);
	}

	public boolean isConnected(){
		return zookeeperClient.isConnected();
	}

	public boolean exists(String path){
		return zookeeperClient.exists(path);
	}

	public void close(){
		// Closes the delegate itself, so a client passed into the second constructor is closed for
		// every other holder of that instance too.
		zookeeperClient.close();
	}

	public byte[] getNodeValue(String path){
		return zookeeperClient.getNodeValue(path);
	}

	public Stat writeData(String lockName, byte[] predecessorNodeBytes){
		return zookeeperClient.writeData(lockName, predecessorNodeBytes);
	}

	public ZookeeperClient getZookeeperClient() {
		return zookeeperClient;
	}
}
