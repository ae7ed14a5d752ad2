/*
 * Callbacks on one node's data, registered per path.
 */
package com.jd.thriftzookeeper.client;

public interface DataListener {

	void dataChanged(String path, byte[] data);

	void dataDeleted(String path);
}
