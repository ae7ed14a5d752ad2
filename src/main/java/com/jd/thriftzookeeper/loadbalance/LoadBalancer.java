package com.jd.thriftzookeeper.loadbalance;

import java.util.List;

/**
 * Failover treats a null result as every server being down.
 */
public interface LoadBalancer {

	/**
	 * Selects one of the given objects.
	 * 
	 * @param objs
	 *            the candidates
	 * @return the selected object
	 * @throws Exception
	 */
	public <T> T select(List<T> objs) throws Exception;
}
