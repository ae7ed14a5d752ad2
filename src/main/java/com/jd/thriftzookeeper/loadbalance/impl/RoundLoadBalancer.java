/*
 * Spreads selections evenly by cycling an index through the list.
 */
package com.jd.thriftzookeeper.loadbalance.impl;

import com.jd.thriftzookeeper.loadbalance.LoadBalancer;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Round robin; null when there is nothing to select.
 */
public class RoundLoadBalancer implements LoadBalancer {

	private final AtomicInteger next = new AtomicInteger();

	public <T> T select(List<T> objs) throws Exception {
		if (objs == null || objs.isEmpty()) {
			return null;
		}
		// Masking the sign bit keeps the index non-negative after the counter wraps; for example,
		// MIN_VALUE masks to 0.
		return objs.get((next.getAndIncrement() & Integer.MAX_VALUE) % objs.size());
	}
}
