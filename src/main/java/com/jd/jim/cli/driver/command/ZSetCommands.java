package com.jd.jim.cli.driver.command;

import com.jd.jim.cli.driver.types.ScanOptions;
import com.jd.jim.cli.driver.types.ScanResult;
import com.jd.jim.cli.driver.types.ZSetTuple;

import java.util.Set;

/**
 * ZSet commands
 * 
 * @see <a href="http://redis.io/commands#sorted_set">Redis Documentation: Sorted set</a>
 */
public interface ZSetCommands {

	/**
	 * Add a single item .
	 * 
	 * @param key
	 * @param score
	 * @param member
	 * @return return true if successfully added. False if member already exists.
	 * @see <a href="http://redis.io/commands/zadd">Redis Documentation: ZADD</a>
	 */
	Boolean zAdd(byte[] key, double score, byte[] member);

	/**
	 * Add a set of item tuples
	 * 
	 * @param key
	 * @param tuples
	 * @return the number that are successfully added.
	 * @see <a href="http://redis.io/commands/zadd">Redis Documentation: ZADD</a>
	 */
	Long zAdd(byte[] key, Set<ZSetTuple> tuples);

	/**
	 * Remove {@code member} entries from the sorted set stored at {@code key}.
	 * 
	 * @param key
	 * @param members
	 * @return the number of removed items.
	 * @see <a href="http://redis.io/commands/zrem">Redis Documentation: ZREM</a>
	 */
	Long zRem(byte[] key, byte[]... members);

	/**
	 * increase score member .
	 * 
	 * @param key
	 * @param score, increment score
	 * @param member
	 * @return score value after inscrement
	 * @see <a href="http://redis.io/commands/zincrby">Redis Documentation: ZINCRBY</a>
	 */
	Double zIncrBy(byte[] key, double score, byte[] member);

	/**
	 * member rank, indexed ascending.
	 * 
	 * @param key
	 * @param member
	 * @return rank
	 * @see <a href="http://redis.io/commands/zrank">Redis Documentation: Sorted ZRANK</a>
	 */
	Long zRank(byte[] key, byte[] member);

	/**
	 * member rank, indexed descending.
	 * 
	 * @param key
	 * @param member
	 * @return rank
	 * @see <a href="http://redis.io/commands/zrevrank">Redis Documentation: ZREVRANK</a>
	 */
	Long zRevRank(byte[] key, byte[] member);

	/**
	 * Get a range of elements from the sorted set stored at {@code key} by their index.
	 * 
	 * @param key
	 * @param start, indexed staring with 0
	 * @param end
	 * @return List of members
	 * @see <a href="http://redis.io/commands/zrange">Redis Documentation: ZRANGE</a>
	 */
	Set<byte[]> zRange(byte[] key, long start, long end);

	/**
	 * Get a range of elements including its scores from the sorted list stored at {@code key} by their index.
	 * 
	 * @param key
	 * @param start, indexed staring with 0
	 * @param end
	 * @return list of tuples
	 * @see <a href="http://redis.io/commands/zrange">Redis Documentation: ZRANGE</a>
	 */
	Set<ZSetTuple> zRangeWithScores(byte[] key, long start, long end);

	/**
	 * get all elements that has the score between the min and the max.
	 * 
	 * @param key
	 * @param min
	 * @param max
	 * @return collection of elements
	 * @see <a href="http://redis.io/commands/zrangebyscore">Redis Documentation: ZRANGEBYSCORE</a>
	 */
	Set<byte[]> zRangeByScore(byte[] key, double min, double max);

	/**
	 * get all elements including their scores, whose score has min <= x <= max
	 * 
	 * @param key
	 * @param min
	 * @param max
	 * @return list of tuples
	 * @see <a href="http://redis.io/commands/zrangebyscore">Redis Documentation: ZRANGEBYSCORE</a>
	 */
	Set<ZSetTuple> zRangeByScoreWithScores(byte[] key, double min, double max);

	/**
	 * get all elements that has the score between the min and the max, limited by offset and count.
	 * 
	 * @param key
	 * @param min
	 * @param max
	 * @param offset
	 * @param count
	 * @return {@code Set<byte[]>} of members
	 * @see <a href="http://redis.io/commands/zrangebyscore">Redis Documentation: ZRANGEBYSCORE</a>
	 */
	Set<byte[]> zRangeByScore(byte[] key, double min, double max, long offset, long count);

	/**
	 * get all elements including their scores, whose score has min <= x <= max, limited by offset and count.
	 * 
	 * @param key
	 * @param min
	 * @param max
	 * @param offset
	 * @param count
	 * @return {@code Set<ZSetTuple>} of tuples
	 * @see <a href="http://redis.io/commands/zrangebyscore">Redis Documentation: ZRANGEBYSCORE</a>
	 */
	Set<ZSetTuple> zRangeByScoreWithScores(byte[] key, double min, double max, long offset, long count);

	/**
	 * Get a range of elements from the sorted set stored at {@code key} by their index. count index from right to left.
	 * 
	 * @param key
	 * @param start, indexed staring with 0
	 * @param end
	 * @return List of members
	 * @see <a href="http://redis.io/commands/zrevrange">Redis Documentation: ZREVRANGE</a>
	 */
	Set<byte[]> zRevRange(byte[] key, long start, long end);

	/**
	 * Get a range of elements including its scores from the sorted list stored at {@code key} by their index. count
	 * index from right to left.
	 * 
	 * @param key
	 * @param start, indexed staring with 0
	 * @param end
	 * @return list of tuples
	 * @see <a href="http://redis.io/commands/zrevrange">Redis Documentation: ZREVRANGE</a>
	 */
	Set<ZSetTuple> zRevRangeWithScores(byte[] key, long start, long end);

	/**
	 * get all the elements with min <= x <= max. Will sort from right to left.
	 * 
	 * @param key
	 * @param max
	 * @param min
	 * @return set of member elements
	 * @see <a href="http://redis.io/commands/zrevrangebyscore">Redis Documentation: ZREVRANGEBYSCORE</a>
	 */
	Set<byte[]> zRevRangeByScore(byte[] key, double max, double min);

	/**
	 * get all the elements including theirs scores with min <= x <= max. Will sort from right to left.
	 * 
	 * @param key
	 * @param max
	 * @param min
	 * @return list of tuples
	 * @see <a href="http://redis.io/commands/zrevrangebyscore">Redis Documentation: ZREVRANGEBYSCORE</a>
	 */
	Set<ZSetTuple> zRevRangeByScoreWithScores(byte[] key, double max, double min);

	/**
	 * get all the elements with min <= x <= max, limited by offset and count. Will sort from right to left.
	 * 
	 * @param key
	 * @param max
	 * @param min
	 * @param offset
	 * @param count
	 * @return  set of member elements
	 * @see <a href="http://redis.io/commands/zrevrangebyscore">Redis Documentation: ZREVRANGEBYSCORE</a>
	 */
	Set<byte[]> zRevRangeByScore(byte[] key, double max, double min, long offset, long count);

	/**
	 * Get elements with scores of min <= x <= max, limited by offset and count. Will sort from right to left.
	 * 
	 * @param key
	 * @param max
	 * @param min
	 * @param offset
	 * @param count
	 * @return {@code Set<ZSetTuple>} of tuples
	 * @see <a href="http://redis.io/commands/zrevrangebyscore">Redis Documentation: ZREVRANGEBYSCORE</a>
	 */
	Set<ZSetTuple> zRevRangeByScoreWithScores(byte[] key, double max, double min, long offset, long count);

	/**
	 * Count the number of elements with the sorted set stored at {@code key} with min <= x <=max.
	 * 
	 * @param key
	 * @param min
	 * @param max
	 * @return number of elements with score between min and max, or 0 if key does not exist.
	 * @see <a href="http://redis.io/commands/zcount">Redis Documentation: ZCOUNT</a>
	 */
	Long zCount(byte[] key, double min, double max);

	/**
	 * @param key
	 * @return cardinality (number of elements) of the sorted set, or 0 if key does not exist.
	 * @see <a href="http://redis.io/commands/zcard">Redis Documentation: ZCARD</a>
	 */
	Long zCard(byte[] key);

	/**
	 * get score of a value
	 * 
	 * @param key
	 * @param member
	 * @return the score value of a member, null when the member not exist
	 * @see <a href="http://redis.io/commands/zscore">Redis Documentation: ZSCORE</a>
	 */
	Double zScore(byte[] key, byte[] member);

	/**
	 * Remove all elements in the sorted set at {@code key} with rank between begin and end.
	 * 
	 * @param key
	 * @param start, indexed staring with 0
	 * @param end
	 * @return the number of removed items
	 * @see <a href="http://redis.io/commands/zremrangebyrank">Redis Documentation: ZREMRANGEBYRANK</a>
	 */
	Long zRemRange(byte[] key, long start, long end);

	/**
	 * Remove all elements in the sorted set at {@code key} with min <= x <= max.
	 * 
	 * @param key
	 * @param min
	 * @param max
	 * @return the number of removed items.
	 * @see <a href="http://redis.io/commands/zremrangebyscore">Redis Documentation: ZREMRANGEBYSCORE</a>
	 */
	Long zRemRangeByScore(byte[] key, double min, double max);

	/**
	 * 将多个 zset 合并为一个 zset
	 * 
	 * @param destination 合并后的zset名
	 * @param keys 需要合并的各个zset
	 * @return
	 * @see <a href="http://redis.io/commands/zunionstore">Redis Documentation: ZUNIONSTORE</a>
	 */
	Long zUnionStore(byte[] destination, byte[]... keys);

	/**
	 * 将多个 zset 合并为一个 zset
	 * 
	 * @param destination 合并后的zset名
	 * @param algrithm 合并时计算规则，取值范围[sum, min, max]
	 * @param weight 权重控制
	 * @param keys 需要合并的各个zset
	 * @return
	 * @see <a href="http://redis.io/commands/zunionstore">Redis Documentation: ZUNIONSTORE</a>
	 */
	Long zUnionStore(byte[] destination, Aggregate algrithm, int[] weight, byte[]... keys);

	/**
	 * 计算多个集合的交集
	 * 
	 * @param destination 计算后的集合名
	 * @param keys 需要计算的集合
	 * @return
	 * @see <a href="http://redis.io/commands/zinterstore">Redis Documentation: ZINTERSTORE</a>
	 */
	Long zInterStore(byte[] destination, byte[]... keys);

	/**
	 * 计算多个集合的交集
	 * 
	 * @param destination 交集，存放的目标集合
	 * @param algrithm 计算规则
	 * @param weight 权重
	 * @param keys 需要计算的集合
	 * @return
	 * @see <a href="http://redis.io/commands/zinterstore">Redis Documentation: ZINTERSTORE</a>
	 */
	Long zInterStore(byte[] destination, Aggregate algrithm, int[] weight, byte[]... keys);

	/**
	 * Return a range of members in a sorted set, by lexicographical range.
	 * 
	 * @param key name
	 * @param min
	 * @param max
	 * @return {@code Set<byte[]>}
	 * @see <a href="http://redis.io/commands/zrangebylex">Redis Documentation: ZRANGEBYLEX</a>
	 */
	Set<byte[]> zRangeByLex(byte[] key, byte[] min, byte[] max);

	/**
	 * Return a range of members in a sorted set, by lexicographical range, limited by offset and count.
	 * 
	 * @param key name
	 * @param min
	 * @param max
	 * @param offset
	 * @param count
	 * @return {@code Set<byte[]>}
	 * @see <a href="http://redis.io/commands/zrangebylex/">Redis Documentation: ZRANGEBYLEX</a>
	 */
	Set<byte[]> zRangeByLex(byte[] key, byte[] min, byte[] max, long offset, long count);

	/**
	 * Remove all elements in the sorted set at {@code key} with lexicographical order between {@code min} and
	 * {@code max}.
	 * 
	 * @param key
	 * @param min
	 * @param max
	 * @return the number of elements removed.
	 * @see <a href="http://redis.io/commands/zremrangebylex">Redis Documentation: ZREMRANGEBYLEX</a>
	 */
	Long zRemRangeByLex(byte[] key, byte[] min, byte[] max);

	/**
	 * Cursor over the keys/values in a Sorted Set. Issues the ZSCAN command on Jim cluster.
	 * <p/>
	 * 
	 * @param key the key must not be {@literal null}.
	 * @param cursor
	 * @param options
	 * @return
	 * @see <a href="http://redis.io/commands/zscan">Redis Documentation: ZSCAN</a>
	 */
	ScanResult<ZSetTuple> zScan(byte[] key, long cursor, ScanOptions options);

	/**
	 * Aggregation rule for {@code ZUNIONSTORE} and {@code ZINTERSTORE}.
	 * 
	 * @see <a href="http://redis.io/commands/zunionstore">Redis Documentation: ZUNIONSTORE</a>
	 */
	public enum Aggregate {
		/**
		 * These are the sum, min and max choices accepted by the algrithm parameter of zUnionStore
		 * and zInterStore. Per Redis, each input score is first multiplied by the weight at the
		 * same position as its key, so weight needs exactly one entry per key; without weights
		 * every input counts with weight 1, and SUM is the default rule. The rule then combines
		 * the weighted scores of a member across the sets that contain it. For example, a member
		 * scored 2 in the first key and 5 in the second, with weights {1, 3}, gets 2 + 15 = 17
		 * under SUM, 2 under MIN and 15 under MAX. zInterStore only keeps members present in every
		 * key, while zUnionStore keeps members from any key and combines only the scores that
		 * exist.
		 */
		SUM, MIN, MAX
	}

}
