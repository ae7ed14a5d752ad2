/*
 * Shard that rotates its starting node across calls with a shared atomic counter.
 */
package com.jd.jim.cli.shard;

import com.jd.jim.cli.driver.Node;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 集群轮询分片策略实现
 * 
 *
 */
public class RoundRobinShard extends Shard {

    private final AtomicLong seed = new AtomicLong(0);

    public RoundRobinShard(String name, List<Node> readableNodes,
            List<Node> writableNodes, List<Scope> buckets) {
        super(name, readableNodes, writableNodes, buckets);
    }

    public RoundRobinShard(String name, int weight, List<Node> readableNodes,
            List<Node> writableNodes, List<Scope> buckets) {
        super(name, weight, readableNodes, writableNodes, buckets);
    }

    @Override
    protected int getExecuteNode(int size) {
        // Each call takes the next counter value, so concurrent callers get distinct values; with
        // size 3 the starts run 0, 1, 2, 0, 1.
        return (int) (Math.abs(seed.getAndIncrement()) % size);
    }

}
