package com.jd.rec.nl.core.cache;

import java.io.Serializable;

/**
 * definition of a cache (the second level of a LevelIICacheConfiguration)
 */
public interface CacheDefine extends Serializable {
}
