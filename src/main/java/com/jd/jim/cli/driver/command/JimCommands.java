package com.jd.jim.cli.driver.command;

import java.util.List;
import java.util.Set;

/**
 * JED specific commands
 * 
 */
public interface JimCommands {

	/**
	 * 同步指令, 可以用于分布式锁, 缓存同步锁等等
	 * 
	 * @param commandType
	 * @param timeout 
	 * @param key
	 * @param field
	 * @param args
	 * @return 
	 */
	List<Object> syncEx(final int commandType, final long timeout, final byte[] key, final byte[] field,
			final byte[]... args);

	/**
	 * Return the elements of the zset except whose score larger than score
	 * 
	 * @param key
	 * @param score
	 * @return members collection
	 */
	Set<byte[]> jRange(byte[] key, byte[] score);

	/**
	 * Return the elements of the zset except whose score larger than score between offset and offset + count <br>
	 * 
	 * @param key
	 * @param score
	 * @param offset
	 * @param count
	 * @return collection of members
	 */
	Set<byte[]> jRange(byte[] key, byte[] score, int offset, int count);

	/**
	 * Return the elements of the zset except whose score less than score
	 * 
	 * @param key
	 * @param score
	 * @return collection of members
	 */
	Set<byte[]> jRevrange(byte[] key, byte[] score);

	/**
	 * Return the elements of the zset except whose score less than score between offset and offset + count <br>
	 * 
	 * @param key
	 * @param score
	 * @param offset
	 * @param count
	 * @return collection of members
	 */
	Set<byte[]> jRevrange(byte[] key, byte[] score, int offset, int count);

}
