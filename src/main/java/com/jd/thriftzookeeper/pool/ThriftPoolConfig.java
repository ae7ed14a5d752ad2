package com.jd.thriftzookeeper.pool;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;

/**
 * Pool settings of each server's connections, named as in commons-pool 1.x:
 * maxActive (negative: no limit), maxWait (ms) and the action when the pool is exhausted (0 fail, 1 block, 2 grow).
 */
public class ThriftPoolConfig extends GenericObjectPoolConfig {

	private static final byte WHEN_EXHAUSTED_BLOCK = 1;
	private static final byte WHEN_EXHAUSTED_GROW = 2;

	public ThriftPoolConfig() {
		setTestOnBorrow(true);
	}

	public void setMaxActive(int maxActive) {
		setMaxTotal(maxActive);
	}

	public void setMaxWait(long maxWait) {
		setMaxWaitMillis(maxWait);
	}

	public void setWhenExhaustedAction(byte action) {
		setBlockWhenExhausted(action == WHEN_EXHAUSTED_BLOCK);
		if (action == WHEN_EXHAUSTED_GROW) {
			setMaxTotal(-1);
		}
	}
}
