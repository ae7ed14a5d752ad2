/*
 * Places shards on a hash ring and routes each key to the shard that owns the first ring point at
 * or above the key's hash, wrapping to the lowest point. The constructor builds the ring once from
 * the shard list, using each shard's list index and weight. After that, the lookups only read the
 * sorted map.
 */
package com.jd.jim.cli.compat;

import com.jd.jim.cli.hash.Hashing;
import com.jd.jim.cli.shard.ShardInfo;
import com.jd.jim.cli.shard.policy.ShardPolicy;

import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class KetamaShardPolicy<T extends ShardInfo> implements ShardPolicy<T> {

    public static final int DEFAULT_WEIGHT = 1;

    /**
     * The ring maps the hash of each virtual-node label to its shard. A later label with the same
     * hash replaces the earlier owner.
     */
    protected final TreeMap<Long, T> nodes;
    protected final Hashing algo;
    protected final List<T> originals;

    public KetamaShardPolicy(List<T> shards) {
        this(shards, Hashing.MURMUR_HASH);
    }

    public KetamaShardPolicy(List<T> shards, Hashing algo) {
        if (shards == null || shards.isEmpty()) {
            throw new IllegalArgumentException("shards is null or empty.");
        }

        this.algo = algo;
        this.nodes = new TreeMap<Long, T>();
        this.originals = shards;
        this.initialize(shards);
    }

    protected void initialize(List<T> shards) {
        Charset charset = Charset.forName("utf-8");
        String key = null;
        for (int i = 0; i < shards.size(); ++i) {
            T shardInfo = shards.get(i);

            // Each unit of weight adds 160 ring points, so a shard of weight 2 gets labels NODE-0
            // to NODE-319. Labels include the list index i, so reordering the shard list moves
            // keys to other shards.
            for (int n = 0; n < 160 * shardInfo.getWeight(); ++n) {
                key = "SHARD-" + i + "-NODE-" + n;
                nodes.put(algo.hash(key.getBytes(charset)), shardInfo);
            }
        }
    }

    @Override
    public final T getShardInfo(byte[] key) {
        // A hash above the largest ring point gets null from ceilingKey and falls back to the
        // first key, which closes the ring.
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

    final T getShardInfo1(byte[] key) {
        Long lkey = nodes.ceilingKey(algo.hash(key));
        if (lkey == null) {
            lkey = nodes.firstKey();
        }
        return nodes.get(lkey);
    }

    final T getShardInfo2(byte[] key) {
        SortedMap<Long, T> tail = nodes.tailMap(algo.hash(key));
        if (tail.size() == 0) {
            return nodes.get(nodes.firstKey());
        }
        return tail.get(tail.firstKey());
    }

    @Override
    public Set<T> getUniqueShardInfo() {
        // Shards that are equal collapse into one entry of the returned set.
        return new HashSet<T>(this.originals);
    }
}
