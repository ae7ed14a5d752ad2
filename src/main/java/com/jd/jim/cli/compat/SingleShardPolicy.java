/*
 * A shard policy that routes every key to one fixed shard; ObsoleteJimClientFactory uses it when
 * the configuration yields exactly one shard.
 */
package com.jd.jim.cli.compat;

import com.jd.jim.cli.shard.ShardInfo;
import com.jd.jim.cli.shard.policy.ShardPolicy;

import java.util.Collections;
import java.util.Set;

/**
 * <b>单分片策略。</b>
 *
 */
public class SingleShardPolicy<T extends ShardInfo> implements ShardPolicy<T> {

  private final T shardInfo;

  public SingleShardPolicy(T shardInfo) {
    this.shardInfo = shardInfo;
  }

  @Override
  public T getShardInfo(byte[] key) {
    // The key is ignored; every key maps to the same shard.
    return shardInfo;
  }

  @Override
  public T getShardInfo(long bucketNo) {
    // Lookup by bucket number is not supported and always yields null.
    return null;
  }

  @Override
  public Set<T> getUniqueShardInfo() {
    return Collections.singleton(shardInfo);
  }
}
