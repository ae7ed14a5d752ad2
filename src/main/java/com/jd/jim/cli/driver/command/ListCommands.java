/*
 * List commands of the jim connection, one method per Redis list command, with keys and values as
 * raw bytes.
 */
package com.jd.jim.cli.driver.command;

import java.util.List;

/**
 * List commands
 * 
 * @see <a href="http://redis.io/commands#list">Redis Documentation: List</a>
 */
public interface ListCommands {

	/**
	 * List insertion position.
	 */
	public enum Position {
		/**
		 * JedisConnection sends these names as the LINSERT argument, so they must stay BEFORE and
		 * AFTER.
		 */
		BEFORE, AFTER
	}

	Long rPush(byte[] key, byte[]... values);

	Long lPush(byte[] key, byte[]... values);

	Long rPushX(byte[] key, byte[] value);

	Long lPushX(byte[] key, byte[] value);

	Long lLen(byte[] key);

	List<byte[]> lRange(byte[] key, long begin, long end);

	void lTrim(byte[] key, long begin, long end);

	byte[] lIndex(byte[] key, long index);

	Long lInsert(byte[] key, Position where, byte[] pivot, byte[] value);

	void lSet(byte[] key, long index, byte[] value);

	Long lRem(byte[] key, long count, byte[] value);

	byte[] lPop(byte[] key);

	byte[] rPop(byte[] key);

	/**
	 * @param timeout seconds to block, 0 for ever
	 */
	List<byte[]> bLPop(int timeout, byte[]... keys);

	/**
	 * Same timeout rule as bLPop, popping from the tail instead of the head.
	 */
	List<byte[]> bRPop(int timeout, byte[]... keys);

	byte[] rPopLPush(byte[] srcKey, byte[] dstKey);

	/**
	 * Blocks up to timeout seconds, 0 for ever, until srcKey has an element, then moves it to
	 * dstKey's head.
	 */
	byte[] bRPopLPush(int timeout, byte[] srcKey, byte[] dstKey);
}
