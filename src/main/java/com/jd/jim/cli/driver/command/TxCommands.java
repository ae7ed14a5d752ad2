package com.jd.jim.cli.driver.command;

import java.util.List;

/**
 * Per Redis, watch must be called before multi to have any effect, and exec aborts the whole block
 * when a watched key changed in between. exec and discard both clear the watches, so unwatch is
 * only needed when no transaction follows.
 */
public interface TxCommands {

	/**
	 * watch specified keys
	 * 
	 * @param keys
	 */
	void watch(byte[]... keys);

	/**
	 * Forget about all watched keys.
	 */
	void unwatch();

	/**
	 * Mark the start of a transaction block(will buffer all commands issued).
	 * 
	 * @see <a href="http://redis.io/commands/multi">Redis Documentation: MULTI</a>
	 */
	void multi();

	/**
	 * Execute all previously queued commands in a transaction.
	 * 
	 * @see <a href="http://redis.io/commands/exec">Redis Documentation: EXEC</a>
	 */
	List<Object> exec();

	/**
	 * Flush all previously queued commands in a transaction.
	 * 
	 * @see <a href="http://redis.io/commands/discard">Redis Documentation: DISCARD</a>
	 */
	void discard();

}
