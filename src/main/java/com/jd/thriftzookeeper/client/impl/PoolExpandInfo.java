package com.jd.thriftzookeeper.client.impl;

import com.jd.thriftzookeeper.register.ServerAddress;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Health record of one server's pool: the failures since its last successful call.
 */
public class PoolExpandInfo {

	private final ServerAddress serverAddress;

	private final AtomicInteger failTimes = new AtomicInteger();

	public PoolExpandInfo(ServerAddress serverAddress) {
		this.serverAddress = serverAddress;
	}

	public int getFailTimes() {
		return failTimes.get();
	}

	int fail() {
		return failTimes.incrementAndGet();
	}

	void reset() {
		failTimes.set(0);
	}

	public ServerAddress getServerAddress() {
		return serverAddress;
	}
}
