package com.jd.jst.core;

/**
 * Extends from ConcurrentAutoTable which supports concurrent and auto-growing.
 * 
 *
 */
class Counter extends ConcurrentAutoTable {
	/**
	 * Fixed serial id keeps the serialized form stable across builds.
	 */
	private static final long serialVersionUID = -1299786917395768161L;

}
