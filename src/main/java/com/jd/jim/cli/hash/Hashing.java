/*
 * Adapts the Jedis MurmurHash and MD5 hashers to this package's own interface.
 */
package com.jd.jim.cli.hash;

/**
 * key的哈希算法(Jedis的MurmurHash与MD5)
 */
public interface Hashing {

    /**
     * Each constant wraps the Jedis hasher of the same name and is created once, when the
     * interface is initialised.
     */
    Hashing MURMUR_HASH = of(redis.clients.jedis.util.Hashing.MURMUR_HASH);

    Hashing MD5 = of(redis.clients.jedis.util.Hashing.MD5);

    long hash(String key);

    long hash(byte[] key);

    /**
     * A private static method in an interface needs Java 9 or later; the anonymous class forwards
     * both overloads unchanged.
     */
    private static Hashing of(final redis.clients.jedis.util.Hashing algo) {
        return new Hashing() {
            @Override
            public long hash(String key) {
                return algo.hash(key);
            }

            @Override
            public long hash(byte[] key) {
                return algo.hash(key);
            }
        };
    }
}
