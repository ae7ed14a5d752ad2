package com.jd.jim.cli.redis.util;

/**
 * 以byte[]内容作为key比较的Map
 */
public class JedisByteHashMap extends redis.clients.jedis.util.JedisByteHashMap {

    /**
     * Adds no members to the Jedis map it extends.
     */
    private static final long serialVersionUID = 1L;
}
