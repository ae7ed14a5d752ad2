package com.jd.thriftzookeeper.client;

public interface StateListener {

	int DISCONNECTED = 0;

	int CONNECTED = 1;

	/**
	 * connected again with a new session: ephemeral nodes of the old one are gone
	 */
	int RECONNECTED = 2;

	void stateChanged(int state);
}
