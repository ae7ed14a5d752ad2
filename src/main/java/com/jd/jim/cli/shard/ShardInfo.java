package com.jd.jim.cli.shard;

/**
 * 逻辑分片实例元数据信息
 * 
 *
 */
public interface ShardInfo {
    /**
     * 该分片所占权重
     * 
     * @return int
     */
    public int getWeight();

    /**
     * 返回分片的逻辑名称
     * 
     * @return String
     */
    public String getName();
}
