package com.jd.jim.cli.driver.command;

import java.util.List;
import java.util.Map;

/**
 * String commands
 * 
 * @see <a href="http://redis.io/commands#string">Redis Documentation: String</a>
 */
public interface StringCommands {

	/**
	 * Get value for given {@code key}.
	 * 
	 * @param key
	 * @return
	 * @see <a href="http://redis.io/commands/get">Redis Documentation: GET</a>
	 */
	byte[] get(byte[] key);

	/**
	 * GETSET 
	 * 
	 * @param key
	 * @param newValue
	 * @return
	 * @see <a href="http://redis.io/commands/getset">Redis Documentation: GETSET</a>
	 */
	byte[] getSet(byte[] key, byte[] newValue);

	/**
	 * Use MGET to get the values of all specified keys.<br>
	 * 
	 * @param keys
	 * @return
	 * @see <a href="http://redis.io/commands/mget">Redis Documentation: MGET</a>
	 */
	List<byte[]> mGet(byte[]... keys);

	/**
	 * Set {@code value} for {@code key}.
	 * 
	 * @param key must not be null.
	 * @param value must not be null.
	 * @see <a href="http://redis.io/commands/set">Redis Documentation: SET</a>
	 */
	void set(byte[] key, byte[] value);

	/**
	 * Set {@code key} to hold the string {@code value}.
	 * 
	 * @param key must not be null.
	 * @param value must not be null.
	 * @param nx only set the key if it does not already exist
	 * @return return true if success, return false when use NX option but key exist.
	 * @see <a href="http://redis.io/commands/set">Redis Documentation: SET</a>
	 */
	Boolean set(byte[] key, byte[] value, boolean nx);

	/**
	 * Set {@code key} to hold the string {@code value}.
	 * 
	 * @param key
	 * @param value
	 * @param seconds
	 * @param nx only set the key if it does not already exist 
	 * @return return false if set happens while key exist, else true
	 * @see <a href="http://redis.io/commands/set">Redis Documentation: SET</a>
	 */
	Boolean set(byte[] key, byte[] value, long seconds, boolean nx);

	/**
	 * 将 key 的值设为 value，当且仅当 key 不存在<br>
	 * 若给定的 key 已经存在，则 SETNX 不做任何动作。<br>
	 * 
	 * @param key
	 * @param value
	 * @return 设置成功，返回 true 。<br>
	 *         设置失败，返回 false
	 * @see <a href="http://redis.io/commands/setnx">Redis Documentation: SETNX</a>
	 */
	Boolean setNX(byte[] key, byte[] value);

	/**
	 * Set {@code key} to hold the string {@code value} and set key to timeout after a given number of seconds.
	 * 
	 * @param key
	 * @param time in seconds
	 * @param value
	 * @see <a href="http://redis.io/commands/setex">Redis Documentation: SETEX</a>
	 */
	void setEx(byte[] key, long time, byte[] value);

	/**
	 * Set {@code key} to hold the string {@code value} and set key to timeout after a given number of milliseconds.
	 * 
	 * @param key
	 * @param time in milliseconds
	 * @param value
	 * @see <a href="http://redis.io/commands/psetex">Redis Documentation: PSETEX</a>
	 */
	void pSetEx(byte[] key, long time, byte[] value);

	/**
	 * Sets string values to keys provided in {@code m}.
	 * 
	 * @param m
	 * @see <a href="http://redis.io/commands/mset">Redis Documentation: MSET</a>
	 */
	void mSet(Map<byte[], byte[]> m);

	/**
	 * Sets the values for all keys provided in {@code m}, only if none of the keys exist.
	 * 
	 * @param m
	 * @see <a href="http://redis.io/commands/msetnx">Redis Documentation: MSETNX</a>
	 * @return only set if not exists
	 */
	Boolean mSetNX(Map<byte[], byte[]> m);

	/**
	 * Increment an integer value stored as string value of key by 1.
	 * 
	 * @param key
	 * @return Value of key after increment
	 * @see <a href="http://redis.io/commands/incr">Redis Documentation: INCR</a>
	 */
	Long incr(byte[] key);

	/**
	 * Increment an integer value stored as string value of key by increment.
	 * 
	 * @param key
	 * @param value the long increment
	 * @return value of key after increment
	 * @see <a href="http://redis.io/commands/incrby">Redis Documentation: INCRBY</a>
	 */
	Long incrBy(byte[] key, long value);

	/**
	 * Increment an numeric value stored as string value of key by increment.
	 * 
	 * @param key
	 * @param value the double increment
	 * @return value of key after increment
	 * @see <a href="http://redis.io/commands/incrbyfloat">Redis Documentation: INCRBYFLOAT</a>
	 */
	Double incrBy(byte[] key, double value);

	/**
	 * Decrement an integer value stored as string value of key by 1.
	 * 
	 * @param key
	 * @return value of key after decrement
	 * @see <a href="http://redis.io/commands/decr">Redis Documentation: DECR</a>
	 */
	Long decr(byte[] key);

	/**
	 * Decrement an integer value stored as string value of key by decrement.
	 * 
	 * @param key
	 * @param value
	 * @return value of key after decrement
	 * @see <a href="http://redis.io/commands/decrby">Redis Documentation: DECRBY</a>
	 */
	Long decrBy(byte[] key, long value);

	/**
	 * Append {@code value} to {@code key}.
	 * 
	 * @param key
	 * @param value
	 * @return String length of {@code key} after {@literal append}.
	 * @see <a href="http://redis.io/commands/append">Redis Documentation: APPEND</a>
	 */
	Long append(byte[] key, byte[] value);

	/**
	 * Get a substring of the string stored at a key.
	 * 
	 * @param key
	 * @param start
	 * @param end
	 * @return substring
	 * @see <a href="http://redis.io/commands/getrange">Redis Documentation: GETRANGE</a>
	 */
	byte[] getRange(byte[] key, long start, long end);

	/**
	 * Overwrite parts of {@code key} starting at the specified {@code offset} with given {@code value}.
	 * 
	 * @param key
	 * @param value
	 * @param offset
	 * @see <a href="http://redis.io/commands/setrange">Redis Documentation: SETRANGE</a>
	 */
	void setRange(byte[] key, byte[] value, long offset);

	/**
	 * Gets the bit at {@code offset} in value stored at {@code key}.
	 * 
	 * @param key
	 * @param offset
	 * @return 当前的值
	 * @see <a href="http://redis.io/commands/getbit">Redis Documentation: GETBIT</a>
	 */
	Boolean getBit(byte[] key, long offset);

	/**
	 * Sets the bit at {@code offset} in value stored at {@code key}.
	 * 
	 * @param key
	 * @param offset
	 * @param value
	 * @return 原来的值
	 * @see <a href="http://redis.io/commands/setbit">Redis Documentation: SETBIT</a>
	 */
	Boolean setBit(byte[] key, long offset, boolean value);

	/**
	 * Count the number of set bits (population counting) in a string.
	 * 
	 * @param key
	 * @return The number of bits set to 1.
	 * @see <a href="http://redis.io/commands/bitcount">Redis Documentation: BITCOUNT</a>
	 */
	Long bitCount(byte[] key);

	/**
	 * Count the number of set bits (population counting) of value stored at {@code key} between {@code begin} and
	 * {@code end}.
	 * 
	 * @param key
	 * @param begin
	 * @param end
	 * @return The number of bits set to 1.
	 * @see <a href="http://redis.io/commands/bitcount">Redis Documentation: BITCOUNT</a>
	 */
	Long bitCount(byte[] key, long begin, long end);

	/**
	 * Perform a bitwise operation between the given keys and store the result in the destination key.
	 * 
	 * @param op
	 * @param destnation
	 * @param keys
	 * @return The size of the string stored in the destination key.
	 * @see <a href="http://redis.io/commands/bitop">Redis Documentation: BITOP</a>
	 */
	Long bitOp(BitOperation op, byte[] destnation, byte[]... keys);

	/**
	 * Returns the length of the string value stored at the key.
	 * 
	 * @param key
	 * @return
	 * @see <a href="http://redis.io/commands/strlen">Redis Documentation: STRLEN</a>
	 */
	Long strLen(byte[] key);

	/**
	 * String operation type for BITOP
	 * 
	 * @see <a href="http://redis.io/commands/bitop">Redis Documentation: BITOP</a>
	 */
	public enum BitOperation {
		/**
		 * Per Redis BITOP, AND, OR and XOR accept one or more source keys, while NOT accepts
		 * exactly one. Shorter inputs are treated as padded with zero bytes up to the longest, so
		 * the destination length, which bitOp returns, equals the longest source. For example,
		 * sources of 3 and 5 bytes give a 5-byte result.
		 */
		AND, OR, XOR, NOT
	}

}
