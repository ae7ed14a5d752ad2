package com.jd.thriftzookeeper.client;

import java.util.List;

public interface ChildListener {

	/**
	 * @param children the new children, null when the node was deleted
	 */
	void childChanged(String path, List<String> children);
}
