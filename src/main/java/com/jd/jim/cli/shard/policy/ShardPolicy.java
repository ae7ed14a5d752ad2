package com.jd.jim.cli.shard.policy;

import com.jd.jim.cli.shard.ShardInfo;

import java.util.Set;

/**
 * JIM分片计算策略
 * 
 *
 */
public interface ShardPolicy<T extends ShardInfo> {

    /**
     * 应用哈希算法，获取一个分片实例
     * 
     * @param key
     *            哈希键
     * @return 哈希键对应的分片实例
     */
    public T getShardInfo(byte[] key);

    /**
     * 获取桶编号对应的分片实例
     * 
     * @param bucketNo
     *            桶编号
     * @return 桶编号对应的分片实例
     */
    public T getShardInfo(long bucketNo);

    /**
     * 获取JIM集群内的所有分片实例（去重之后的）
     * 
     * @return Set<T>
     */
    public Set<T> getUniqueShardInfo();

}
