/*
 * Keeps an optional client-side cache of string values in Guava, with expiry after write and a cap
 * on total weight, and decides by key prefix which keys may use it. The constructor adjusts the
 * passed config, builds the cache and loads the prefixes only when local caching is on. When it is
 * off, the cache stays null, so get and put fail inside their own catch blocks, and
 * keyCanLocalCache returns false before any prefix is checked.
 */
package com.jd.jim.cli;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.Weigher;
import com.jd.jim.cli.config.ClientConfig;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * client的本地缓存
 */
public class CacheManager {
    public volatile Boolean useLocalCache = false;
    private volatile Cache<String, String> cache = null;
    private volatile List<String> hotkeyPrefixList;
    private volatile ClientConfig.LocalCacheConfig localCacheConfig;
    private static final int MAXPREFIXNUM = 1000;
    private static final int DEFAULTEXPIRE = 60;
    private static final int MAXMEMORYLIMIT = 500;

    public CacheManager(Boolean useLocalCache, ClientConfig.LocalCacheConfig localCacheConfig) {
        this.useLocalCache = useLocalCache;
        this.localCacheConfig = localCacheConfig;
        if (this.useLocalCache) {
            // The passed config object is changed in place, so getLocalCacheConfig later shows the
            // adjusted values; an expire of 0 becomes 60 seconds.
            if (localCacheConfig.expire == 0) {
                localCacheConfig.expire = DEFAULTEXPIRE;
            }
            // maxMemory is taken as megabytes (multiplied by 1024 * 1024 below) and capped at 500;
            // e.g. 800 becomes 500, giving a weight limit of 524,288,000.
            if (localCacheConfig.maxMemory > MAXMEMORYLIMIT) {
                localCacheConfig.maxMemory = MAXMEMORYLIMIT;
            }
            cache = CacheBuilder.newBuilder()
                    .expireAfterWrite(localCacheConfig.expire, TimeUnit.SECONDS)
                    .maximumWeight(localCacheConfig.maxMemory * 1024 * 1024)
                    .weigher(new Weigher<String, String>() {
                        @Override
                        public int weigh(String k, String v) {
                            // Weight counts characters, not bytes; e.g. key "ab" with value "xyz"
                            // weighs 5 toward the limit.
                            if (null == k || null == v) {
                                return 0;
                            }
                            return k.length() + v.length();
                        }
                    })
                    .build();
            // Runs only on the enabled path, so hotkeyPrefixList is left null when local caching
            // is off.
            setHotkeyPrefix(localCacheConfig.keyPrefixs);
        }
    }

    /**
     * Removes every space from each prefix, drops prefixes left empty and stops after 1000 kept;
     * e.g. {" a b", "  "} keeps only "ab". A null array gives an empty list, so no key matches.
     * The new list is published in a single volatile write.
     */
    public void setHotkeyPrefix(String[] keyPrefixs) {
        List<String> prefixList = new LinkedList<>();
        if (keyPrefixs == null) {
            hotkeyPrefixList = prefixList;
            return;
        }
        for (String keyPrefix : keyPrefixs) {
            String tmp = keyPrefix.replace(" ", "");
            if (tmp.length() > 0) {
                prefixList.add(tmp);
            }
            if (prefixList.size() >= MAXPREFIXNUM) {
                break;
            }
        }
        hotkeyPrefixList = prefixList;
    }

    /**
     * Linear scan that returns on the first prefix found; an empty list always gives false. It
     * needs a non-null list, which keyCanLocalCache ensures by checking useLocalCache first.
     */
    private boolean matchHotkey(String key) {
        for (String keyPrefix : hotkeyPrefixList) {
            if (key.startsWith(keyPrefix)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Any exception, including the one raised while the cache is null, is treated as a miss and
     * returns null.
     */
    public String get(String key) {
        String value = null;
        try {
            value = cache.getIfPresent(key);
        } catch (Exception e) {
            //cache出现异常直接返回结果null, 等同于没有命中cache
        }
        return value;
    }

    public void put(String key, String value) {
        try {
            cache.put(key, value);
        } catch (Exception e) {
            //cache出现异常直接返回
        }
    }

    /**
     * The null check is needed because the cache is only built when local caching is enabled.
     */
    public void clear() {
        if (cache != null) {
            cache.invalidateAll();
        }
    }

    public Boolean keyCanLocalCache(String key) {
        return useLocalCache && matchHotkey(key);
    }

    public ClientConfig.LocalCacheConfig getLocalCacheConfig() {
        return localCacheConfig;
    }
}
