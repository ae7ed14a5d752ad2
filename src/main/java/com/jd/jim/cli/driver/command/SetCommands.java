package com.jd.jim.cli.driver.command;

import com.jd.jim.cli.driver.types.ScanOptions;
import com.jd.jim.cli.driver.types.ScanResult;

import java.util.List;
import java.util.Set;

/**
 * Set 命令集合
 * 
 * @see <a href="http://redis.io/commands/#set">Redis Documentation: Set</a>
 */
public interface SetCommands {

	/**
	 * Add values to set .
	 * 
	 * @param key  must not be {@literal null}.
	 * @param values  must not be {@literal null}.
	 * @return Number of elements added.
	 * @see <a href="http://redis.io/commands/sadd">Redis Documentation: SADD</a>
	 */
	Long sAdd(byte[] key, byte[]... values);

	/**
	 * Remove specified values from set.
	 * 
	 * @param key  must not be {@literal null}.
	 * @param values  must not be {@literal null}.
	 * @return Number of members actually deleted.
	 * @see <a href="http://redis.io/commands/srem">Redis Documentation: SREM</a>
	 */
	Long sRem(byte[] key, byte[]... values);

	/**
	 * Remove and return a random member from set.
	 * 
	 * @param key  must not be {@literal null}.
	 * @return Removed member
	 * @see <a href="http://redis.io/commands/spop">Redis Documentation: SPOP</a>
	 */
	byte[] sPop(byte[] key);

	/**
	 * Move the {@literal member} from the set at srckey to the set at {@literal destination}. This operation is
	 * <em>atomic</em>. In every given moment the element will appear to be a member of source or destination for
	 * other clients.
	 * <p>
	 * If the source set does not exist or does not contain the specified element, no operation is performed and
	 * {@code false} is returned. Otherwise, the element is removed from the source set and added to the destination
	 * set. When the specified element already exists in the destination set, it is only removed from the source set.
	 * 
	 * @param srckey  must not be {@literal null}.
	 * @param destkey  must not be {@literal null}.
	 * @param value
	 * @return
	 * @see <a href="http://redis.io/commands/smove">Redis Documentation: SMOVE</a>
	 */
	Boolean sMove(byte[] srckey, byte[] destkey, byte[] value);

	/**
	 * Get size of set at {@literal key}.
	 * 
	 * @param key  must not be {@literal null}.
	 * @return
	 * @see <a href="http://redis.io/commands/scard">Redis Documentation: SCARD</a>
	 */
	Long sCard(byte[] key);

	/**
	 * Check if set at {@literal key} contains {@literal value}.  Time complexity O(1).
	 * 
	 * @param key must not be {@literal null}.
	 * @param value must not be {@literal null}.
	 * @return
	 * @see <a href="http://redis.io/commands/sismember">Redis Documentation: SISMEMBER</a>
	 */
	Boolean sIsMember(byte[] key, byte[] value);

	/**
	 * Intersect all given sets and return resulting intersection.
	 * 
	 * @param keys
	 * @return
	 * @see <a href="http://redis.io/commands/sinter">Redis Documentation: SINTER</a>
	 */
	Set<byte[]> sInter(byte[]... keys);


	/**
	 * Intersect all given sets and store resulting intersection in {@code destKey}.
	 * 
	 * @param destKey
	 * @param keys
	 * @return
	 * @see <a href="http://redis.io/commands/sinterstore">Redis Documentation: SINTERSTORE</a>
	 */
	Long sInterStore(byte[] destKey, byte[]... keys);

	/**
	 * Union all sets at given {@literal keys}.
	 * 
	 * @param keys
	 * @return
	 * @see <a href="http://redis.io/commands/sunion/">Redis Documentation: SUNION</a>
	 */
	Set<byte[]> sUnion(byte[]... keys);


	/**
	 * Union all sets at given {@literal keys} and store result in {@literal destination}.
	 * 
	 * @param destKey
	 * @param keys
	 * @return
	 * @see <a href="http://redis.io/commands/sunionstore/">Redis Documentation: SUNIONSTORE</a>
	 */
	Long sUnionStore(byte[] destKey, byte[]... keys);

	/**
	 * Diff all sets for given {@literal keys}.
	 * 
	 * @param keys
	 * @return
	 * @see <a href="http://redis.io/commands/sdiff/">Redis Documentation: SDIFF</a>
	 */
	Set<byte[]> sDiff(byte[]... keys);


	/**
	 * Diff all sets for given {@literal keys} and store result in {@literal destination}.
	 * 
	 * @param destKey
	 * @param keys
	 * @return
	 * @see <a href="http://redis.io/commands/sdiffstore/">Redis Documentation: SDIFFSTORE</a>
	 */
	Long sDiffStore(byte[] destKey, byte[]... keys);

	/**
	 * Get all elements of set at {@literal key}.
	 * 
	 * @param key  must not be {@literal null}.
	 * @return
	 * @see <a href="http://redis.io/commands/smembers">Redis Documentation: SMEMBERS</a>
	 */
	Set<byte[]> sMembers(byte[] key);

	/**
	 * Get random element from set at {@literal key}.
	 * 
	 * @param key  must not be {@literal null}.
	 * @return
	 * @see <a href="http://redis.io/commands/srandmember">Redis Documentation: SRANDMEMBER</a>
	 */
	byte[] sRandMember(byte[] key);

	/**
	 * Get {@literal count} random elements from set at {@literal key}.
	 * 
	 * @param key  must not be {@literal null}.
	 * @param count
	 * @return
	 * @see <a href="http://redis.io/commands/srandmember">Redis Documentation: SRANDMEMBER</a>
	 */
	List<byte[]> sRandMember(byte[] key, long count);

	/**
	 * Cursor over the members in a Set. Issues the SSCAN command on Jim cluster.
	 * <p/>
	 * 
	 * @param key the key must not be {@literal null}.
	 * @param cursor
	 * @param options
	 * @return
	 * @see <a href="http://redis.io/commands/sscan">Redis Documentation: SSCAN</a>
	 */
	ScanResult<byte[]> sScan(byte[] key, long cursor, ScanOptions options);

}
