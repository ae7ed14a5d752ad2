/*
 * Wraps another ShardPolicy and forwards every lookup to it unchanged, while holding the Topology
 * and ClientConfig it was built with so that callers can read them back.
 */
package com.jd.jim.cli.shard.policy;

import com.jd.jim.cli.config.ClientConfig;
import com.jd.jim.cli.config.Topology;
import com.jd.jim.cli.shard.ShardInfo;

import java.util.Set;

/**
 * 基于ShardPolicy的包装
 * 
 *
 */
public class TopologicalShardPolicy<T extends ShardInfo> implements ShardPolicy<T> {

    private ShardPolicy<T> shardPolicy;

    private Topology topology;

    private ClientConfig clientConfig;

    public TopologicalShardPolicy(ShardPolicy<T> shardPolicy, Topology topology,
            ClientConfig clientConfig) {
        // No argument is checked; a null shardPolicy fails only on the first lookup.
        this.shardPolicy = shardPolicy;
        this.topology = topology;
        this.clientConfig = clientConfig;

    }

    @Override
    public T getShardInfo(byte[] key) {
        return shardPolicy.getShardInfo(key);
    }

    @Override
    public T getShardInfo(long bucketNo) {

        return shardPolicy.getShardInfo(bucketNo);
    }

    @Override
    public Set<T> getUniqueShardInfo() {
        return shardPolicy.getUniqueShardInfo();
    }

    /**
     * Returned as given; this class never consults it when routing.
     */
    public Topology getTopology() {
        return topology;
    }

    public ClientConfig getClientConfig() {
        return clientConfig;
    }
}
