package com.jd.jim.cli.driver.command;

/**
 * HyperLogLog commands
 * 
 */
public interface HyperLogLogCommands {

	/**
	 * Adds the specified elements to the specified HyperLogLog.
	 * 
	 * @param key must not be {@literal null}.
	 * @param values must not be {@literal null}.
	 * @return
	 * @see <a href="http://redis.io/commands/pfadd">Redis Documentation: PFADD</a>
	 */
	Long pfAdd(byte[] key, byte[]... values);

	/**
	 * Return the approximated cardinality of the set(s) observed by the HyperLogLog at key's.
	 * 
	 * @param keys must not be {@literal null} and must contain at least one key.
	 * @return
	 * @see <a href="http://redis.io/commands/pfcount">Redis Documentation: PFCOUNT</a>
	 */
	Long pfCount(byte[]... keys);

}
