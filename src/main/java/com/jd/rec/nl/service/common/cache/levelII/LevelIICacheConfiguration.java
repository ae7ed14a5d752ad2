/*
 * Adds a mutable second-level cache definition to the Guava cache settings; it has no default and
 * stays null until setLevelIICacheDefine is called.
 */
package com.jd.rec.nl.service.common.cache.levelII;

import com.jd.rec.nl.core.cache.CacheDefine;
import com.jd.rec.nl.core.cache.guava.GuavaConfiguration;

/**
 * 支持两级查询缓存，一级使用Guava内存缓存，二级缓存由levelIICacheDefine定义
 */
public class LevelIICacheConfiguration<K, V> extends GuavaConfiguration<K, V> {

    protected CacheDefine levelIICacheDefine;

    public CacheDefine getLevelIICacheDefine() {
        return levelIICacheDefine;
    }

    public void setLevelIICacheDefine(CacheDefine levelIICacheDefine) {
        this.levelIICacheDefine = levelIICacheDefine;
    }
}
