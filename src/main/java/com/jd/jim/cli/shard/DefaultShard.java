/*
 * Shard that always starts execution on the first node in the list.
 */
package com.jd.jim.cli.shard;

import com.jd.jim.cli.driver.Node;

import java.util.List;

/**
 * 默认分片策略实现
 * 
 *
 */
public class DefaultShard extends Shard {

    public DefaultShard(String name, List<Node> readableNodes,
            List<Node> writableNodes, List<Scope> buckets) {
        super(name, readableNodes, writableNodes, buckets);
    }

    public DefaultShard(String name, int weight, List<Node> readableNodes,
            List<Node> writableNodes, List<Scope> buckets) {
        super(name, weight, readableNodes, writableNodes, buckets);
    }

    @Override
    protected int getExecuteNode(int size) {
        // Index 0 for every call, so later nodes are reached only through doExecute's failover
        // walk.
        return 0;
    }

}
