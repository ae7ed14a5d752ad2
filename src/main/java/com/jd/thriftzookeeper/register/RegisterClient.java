package com.jd.thriftzookeeper.register;

import java.util.List;
import java.util.function.Consumer;

/**
 * Registry of the servers of each namespace.
 */
public interface RegisterClient {

	void register(String namespace, ServerAddress address);

	void unregister(String namespace, ServerAddress address);

	/**
	 * Hands the listener the servers of the namespace now, then again after each change.
	 */
	void subscribe(String namespace, Consumer<List<ServerAddress>> listener);
}
