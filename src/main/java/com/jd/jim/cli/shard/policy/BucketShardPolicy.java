/*
 * Routes a key to a shard by hashing it into one of 16384 buckets and looking up the shard that
 * owns that bucket. The constructor expands each shard's Scope ranges into a bucket-to-shard map
 * and rejects any setup that does not yield exactly 16384 entries; after that, lookups only read
 * the map.
 */
package com.jd.jim.cli.shard.policy;

import com.jd.jim.cli.hash.Hashing;
import com.jd.jim.cli.shard.Shard;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 基于桶的分片计算
 * 
 *
 */
public class BucketShardPolicy<T extends Shard> implements ShardPolicy<T> {

    public static final long BUCKET_QUANTITY = 16384L;

    protected final HashMap<Long, T> nodes;

    /**
     * 描述了一种哈希算法。
     */
    protected final Hashing algo;

    protected final List<T> originals;

    /**
     * 创建BucketShardPolicy对象
     * 
     * @param shards
     *            逻辑分片配置集合
     */
    public BucketShardPolicy(List<T> shards) {
        this(shards, Hashing.MURMUR_HASH);
    }

    /**
     * 创建BucketShardPolicy对象
     * 
     * @param shards
     *            逻辑分片配置集合
     * @param algo
     *            哈希算法
     */
    public BucketShardPolicy(List<T> shards, Hashing algo) {

        if (shards == null || shards.isEmpty()) {
            throw new IllegalArgumentException("shards is null or empty.");
        }

        this.algo = algo;
        nodes = new HashMap<Long, T>();
        this.originals = shards;
        // initialize runs from the constructor, so an override executes before subclass fields are
        // assigned.
        initialize(shards);
    }

    /**
     * 初始化
     * 
     * @param shards
     *            逻辑分片配置集合
     */
    protected void initialize(List<T> shards) {
        // 构建哈希桶
        for (int i = 0; i < shards.size(); i++) {
            T shard = shards.get(i);
            List<Shard.Scope> scopesForThisShard = shard.getBuckets();
            // 这里遍历每个逻辑分片scope
            for (Shard.Scope scope : scopesForThisShard) {
                // 计算每个桶
                Integer bk = scope.getMin();
                while (bk <= scope.getMax()) {
                    // A bucket listed by more than one shard keeps the shard that comes later in
                    // the list.
                    nodes.put(bk.longValue(), shard);
                    bk++;
                }
            }
        }
        // Counts distinct map keys, so overlapping ranges reduce the total.
        if (nodes.size() != BUCKET_QUANTITY) {
            throw new IllegalArgumentException(
                    "The exact quantity of buckets should be 16384!");
        }
    }

    @Override
    public final T getShardInfo(byte[] key) {

        // 1. 将哈希值按无符号32位取值，再对桶数量取模得到桶编号
        long bucketNo = (algo.hash(key) & 0xffffffffL) % BUCKET_QUANTITY;

        return nodes.get(bucketNo);
    }

    @Override
    public T getShardInfo(long bucketNo) {
        // Returns null for a bucket number with no entry.
        return nodes.get(bucketNo);
    }

    @Override
    public Set<T> getUniqueShardInfo() {
        // A new set on each call, deduplicated through Shard.equals, so shards with the same
        // class, name and weight count once.
        return new HashSet<T>(originals);
    }
}
