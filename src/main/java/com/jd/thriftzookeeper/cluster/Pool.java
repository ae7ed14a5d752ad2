/*
 * Generic class with two type parameters and only an empty constructor.
 */
package com.jd.thriftzookeeper.cluster;

public class Pool<T, C> {

	public Pool() {

	}

	
}
