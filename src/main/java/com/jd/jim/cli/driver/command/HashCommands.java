package com.jd.jim.cli.driver.command;

import com.jd.jim.cli.driver.types.ScanOptions;
import com.jd.jim.cli.driver.types.ScanResult;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Hash commands
 * 
 * @see <a href="http://redis.io/commands#hash">Redis Documentation: Hash</a>
 */
public interface HashCommands {

	/**
	 * Set the string value to specified key field.
	 * 
	 * @param key the key must not be {@literal null}.
	 * @param field the field must not be {@literal null}.
	 * @param value the value must not be {@literal null}.
	 * @return return true if a new field created,else false
	 * @see <a href="http://redis.io/commands/hset">Redis Documentation: HSET</a>
	 */
	Boolean hSet(byte[] key, byte[] field, byte[] value);

	/**
	 * Set the hash value of a field, only if the field does not exist.
	 * 
	 * @param key the key must not be {@literal null}.
	 * @param field the field must not be {@literal null}.
	 * @param value the value must not be {@literal null}.
	 * @return return true if field set,else false
	 * @see <a href="http://redis.io/commands/hsetnx">Redis Documentation: HSETNX</a>
	 */
	Boolean hSetNX(byte[] key, byte[] field, byte[] value);

	/**
	 * Get the associated value to specified key field.
	 * 
	 * @param key the key must not be {@literal null}.
	 * @param field the field must not be {@literal null}.
	 * @return associated value or null when feild or the key not exist
	 * @see <a href="http://redis.io/commands/hget">Redis Documentation: HGET</a>
	 */
	byte[] hGet(byte[] key, byte[] field);

	/**
	 * Use a series of fields to get their values.
	 * 
	 * @param key the key must not be {@literal null}.
	 * @param fields the fields must not be {@literal null}.
	 * @return the associated values for fields if existing.(list of null for non-existing ones)
	 * @see <a href="http://redis.io/commands/hmget">Redis Documentation: HMGET</a>
	 */
	List<byte[]> hMGet(byte[] key, byte[]... fields);

	/**
	 * Use hash set to set a series of fields and their values.
	 * 
	 * @param key the key must not be {@literal null}.
	 * @param hash the values to set must not be {@literal null}.
	 * @see <a href="http://redis.io/commands/hmset">Redis Documentation: HMSET</a>
	 */
	void hMSet(byte[] key, Map<byte[], byte[]> hash);

	/**
	 * Add delta to the field's long value.
	 * 
	 * @param key the key must not be {@literal null}.
	 * @param field the field must not be {@literal null}.
	 * @param delta
	 * @return Hvalue + delta
	 * @see <a href="http://redis.io/commands/hincrby">Redis Documentation: HINCRBY</a>
	 */
	Long hIncrBy(byte[] key, byte[] field, long delta);

	/**
	 * Add delta to the field's double value.
	 * 
	 * @param key the key must not be {@literal null}.
	 * @param field the field must not be {@literal null}.
	 * @param delta
	 * @return Hvalue + delta
	 * @see <a href="http://redis.io/commands/hincrbyfloat">Redis Documentation: HINCRBYFLOAT</a>
	 */
	Double hIncrBy(byte[] key, byte[] field, double delta);

	/**
	 * test the field existence
	 * 
	 * @param key the key must not be {@literal null}.
	 * @param field the field must not be {@literal null}.
	 * @return return true if is existing , else false
	 * @see <a href="http://redis.io/commands/hexists">Redis Documentation: HEXISTS</a>
	 */
	Boolean hExists(byte[] key, byte[] field);

	/**
	 * deletes fields
	 * 
	 * @param key the key must not be {@literal null}.
	 * @param fields the fields must not be {@literal null}.
	 * @return the number of deleted fields
	 * @see <a href="http://redis.io/commands/hdel">Redis Documentation: HDEL</a>
	 */
	Long hDel(byte[] key, byte[]... fields);

	/**
	 * get the fields number
	 * 
	 * @param key the key must not be {@literal null}.
	 * @return return the counted number
	 * @see <a href="http://redis.io/commands/hlen">Redis Documentation: HLEN</a>
	 */
	Long hLen(byte[] key);

	/**
	 * Use hash keys to get all the field names.
	 * 
	 * @param key the key must not be {@literal null}.
	 * @return set of field names
	 * @see <a href="http://redis.io/commands/hkeys">Redis Documentation: HKEYS</a>
	 */
	Set<byte[]> hKeys(byte[] key);

	/**
	 * Use hash keys to get all the values
	 * 
	 * @param key the key must not be {@literal null}.
	 * @return list of values
	 * @see <a href="http://redis.io/commands/hvals">Redis Documentation: HVALS</a>
	 */
	List<byte[]> hVals(byte[] key);

	/**
	 * Use hash keys to get all the fields and values
	 * 
	 * @param key the key must not be {@literal null}.
	 * @return map of entries
	 * @see <a href="http://redis.io/commands/hgetall">Redis Documentation: HGETALL</a>
	 */
	Map<byte[], byte[]> hGetAll(byte[] key);

	/**
	 * Cursor over the keys/values in a Hashes (a collection of Map). Issues the HSCAN command on Jim cluster.
	 * <p/>
	 * 
	 * @param key the key must not be {@literal null}.
	 * @param cursor
	 * @param options
	 * @return
	 * @see <a href="http://redis.io/commands/hscan">Redis Documentation: HSCAN</a>
	 */
	ScanResult<Map.Entry<byte[], byte[]>> hScan(byte[] key, long cursor, ScanOptions options);

}
