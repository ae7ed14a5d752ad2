/*
 * Shard that picks its starting node uniformly at random on each call.
 */
package com.jd.jim.cli.shard;

import com.jd.jim.cli.driver.Node;

import java.util.List;
import java.util.Random;

/**
 * 随机分片策略实现
 * 
 *
 */
public class RandomShard extends Shard {

    private final Random random = new Random();

    public RandomShard(String name, List<Node> readableNodes,
            List<Node> writableNodes, List<Scope> buckets) {
        super(name, readableNodes, writableNodes, buckets);
    }

    public RandomShard(String name, int weight, List<Node> readableNodes,
            List<Node> writableNodes, List<Scope> buckets) {
        super(name, weight, readableNodes, writableNodes, buckets);
    }

    @Override
    protected int getExecuteNode(int size) {
        // nextInt(size) gives 0..size-1; doExecute only calls this with a non-empty list, so size
        // is at least 1.
        return random.nextInt(size);
    }
}
