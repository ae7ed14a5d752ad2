package com.jd.jim.cli.driver.command;

import com.jd.jim.cli.driver.types.DataType;
import com.jd.jim.cli.driver.types.KeyScanResult;
import com.jd.jim.cli.driver.types.ScanOptions;
import com.jd.jim.cli.driver.types.SortParameters;

import java.util.List;
import java.util.Set;

/**
 * Key commands
 * 
 * @see <a href="http://redis.io/commands#generic">Redis Documentation: Keys</a>
 */
public interface KeyCommands {

	Boolean exists(byte[] key);

	Long del(byte[]... keys);

	DataType type(byte[] key);

	Set<byte[]> keys(byte[] pattern);

	/**
	 * Scan the keys of one bucket, cursor "bucket-cursor".
	 * 
	 * @param bucket the bucket to go on with
	 * @param cursor the cursor inside the bucket
	 * @param options MATCH / COUNT
	 * @return keys, the next "bucket-cursor" and whether all buckets are done
	 */
	KeyScanResult<String> scan(long bucket, long cursor, ScanOptions options);

	/**
	 * @param seconds time to live in seconds
	 */
	Boolean expire(byte[] key, long seconds);

	/**
	 * @param millis time to live in milliseconds
	 */
	Boolean pExpire(byte[] key, long millis);

	/**
	 * @param unixTime unix time in seconds
	 */
	Boolean expireAt(byte[] key, long unixTime);

	/**
	 * @param unixTimeInMillis unix time in milliseconds
	 */
	Boolean pExpireAt(byte[] key, long unixTimeInMillis);

	Boolean persist(byte[] key);

	Long ttl(byte[] key);

	Long pTtl(byte[] key);

	List<byte[]> sort(byte[] key, SortParameters params);

	byte[] dump(byte[] key);

	/**
	 * @param ttlInMillis time to live in milliseconds, 0 for none
	 */
	void restore(byte[] key, long ttlInMillis, byte[] serializedValue);
}
