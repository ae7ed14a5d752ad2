/*
 * Builds the same kind of hash ring as the Ketama policy, but from explicit bucket ranges per
 * shard instead of weights, so the caller decides which ring points each shard owns. Each bucket
 * number becomes a point label, which is hashed and mapped to its shard. A key lookup then takes
 * the ceiling point and wraps to the first point when there is none.
 */
package com.jd.jim.cli.compat;

import com.jd.jim.cli.hash.Hashing;
import com.jd.jim.cli.shard.ShardInfo;
import com.jd.jim.cli.shard.policy.ShardPolicy;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class ObsoleteBucketPolicy<T extends ShardInfo> implements ShardPolicy<T> {

    /**
     * An inclusive range of bucket numbers; a min greater than max yields no buckets.
     */
    public static class Scope {
        private int min;
        private int max;

        public Scope(int min, int max) {
            this.min = min;
            this.max = max;
        }

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }
    }

    protected final TreeMap<Long, T> nodes;
    protected final Hashing algo;
    protected final List<T> originals;

    public ObsoleteBucketPolicy(List<T> shards, List<List<Scope>> buckets) {
        this(shards, buckets, Hashing.MURMUR_HASH);
    }

    public ObsoleteBucketPolicy(List<T> shards, List<List<Scope>> buckets, Hashing algo) {
        if (shards == null || shards.isEmpty()) {
            throw new IllegalArgumentException("shards is null or empty.");
        }

        this.algo = algo;
        this.nodes = new TreeMap<Long, T>();
        this.originals = shards;
        this.initialize(shards, buckets);
    }

    protected void initialize(List<T> shards, List<List<Scope>> buckets) {
        String key = null;
        for (int i = 0; i < shards.size(); ++i) {
            T shardInfo = shards.get(i);
            // buckets is indexed in step with shards, so it needs at least as many entries as
            // there are shards.
            List<Scope> scopesForThisShard = buckets.get(i);

            for (Scope scope : scopesForThisShard) {
                // If two shards list the same bucket, the shard that comes later in the list ends
                // up owning that point.
                for (int bk = scope.getMin(); bk <= scope.getMax(); bk++) {
                    key = getBucketOrigKey(bk);
                    nodes.put(algo.hash(key), shardInfo);
                }
            }
        }
    }

    @Override
    public final T getShardInfo(byte[] key) {
        Long lkey = nodes.ceilingKey(algo.hash(key));
        if (lkey == null) {
            lkey = nodes.firstKey();
        }
        return nodes.get(lkey);
    }

    @Override
    public T getShardInfo(long bucketNo) {
        return null;
    }
    
    /**
     * Holds one entry per ring point, so a shard repeats once for each bucket it owns. The view
     * follows the map.
     */
    public Collection<T> getAllShardInfo() {
        return Collections.unmodifiableCollection(nodes.values());
    }

    @Override
    public Set<T> getUniqueShardInfo() {
        return new HashSet<T>(this.originals);
    }
    
    private String getBucketOrigKey(int bucketId) {
    	// Bucket 321 splits into shard 2, node 1. With MD5 the label is SHARD-3-1, with the shard
    	// counted from 1. Otherwise it is SHARD-2-NODE-1, the same text the Ketama policy builds
    	// for list index 2, point 1.
    	int shardNo = bucketId / 160;
    	int nodeNo = bucketId % 160;
    	if (algo == Hashing.MD5)
    		return "SHARD-" + (shardNo + 1)  + "-" + nodeNo;
    	else
    		return "SHARD-" + shardNo  + "-NODE-" + nodeNo;
    }
    
}
