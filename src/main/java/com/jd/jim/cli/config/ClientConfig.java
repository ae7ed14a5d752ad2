/*
 * Holds client settings, with defaults set in the constructor, so any key missing from the parsed
 * settings JSON keeps its default. ConfigServerData.valueOf fills an instance from the server's
 * settings text and then overwrites version. Public fields are mirrored by getter/setter pairs,
 * and three nested holders group read-strategy, connection-pool and local-cache options. Fields
 * the constructor leaves alone, such as keyTagPattern, useKeyTag, accessPass, accessDB and
 * collecAddress, start as null, so readers must handle null rather than false or zero.
 */
package com.jd.jim.cli.config;

import org.apache.commons.pool2.impl.GenericKeyedObjectPoolConfig;

public class ClientConfig {

    /**
     * Whatever the settings JSON holds here is replaced by ConfigServerData.valueOf with the
     * enclosing record's version, which the long-polling loop then reports back as configVersion.
     */
    public String version; // 客户端配置版本号
    public String keyHashAlgo; // 计算key哈希使用的哈希算法
    public String keyEncoding; // key字节数组转字符串使用的编码
    public String keyTagPattern; // 取key中间哪块字段进行hash,key将用于指定部分hash计算集群定位
    /**
     * Has no default, so it stays null, not false, until set.
     */
    public Boolean useKeyTag; // key的tag已经设置的情况下，jimcli是否使用该自定义tag
    public Boolean useLocalCache; // 是否使用本地缓存
    public Integer timeout; // jimcli与jim-server的读写超时(毫秒)
    public Integer newTimeout; // jimcli与jim-server的读写超时(毫秒)
    public Boolean monitor;
    public ReadStrategy readStrategy;
    public PoolConfig poolConfig;
    public LocalCacheConfig localCacheConfig;
    public Boolean needPass;
    public String accessPass;
    public Integer accessDB;
    public Boolean collect;
    public String collecAddress;
    public Integer mgetThreadCoreSize;
    public Integer mgetThreadMaxSize;

    // callGraphHbOff 默认false
    public Boolean callGraph;
    public Boolean callGraphHbOff;

    public ClientConfig() {
        keyHashAlgo = "MurmurHash";
        keyEncoding = "UTF-8";
        useLocalCache = false;
        timeout = 2000;
        newTimeout = 1000;
        monitor = false;
        // The nested holders are built eagerly, so a freshly constructed object never returns null
        // from getReadStrategy, getPoolConfig or getLocalCacheConfig; none of the three has a
        // setter.
        readStrategy = new ReadStrategy();
        poolConfig = new PoolConfig();
        localCacheConfig = new LocalCacheConfig();
        needPass = false;
        collect = false;
        // A core size of 128 and a maximum of Integer.MAX_VALUE put no practical cap on these
        // threads unless the settings override them.
        mgetThreadCoreSize = 128;
        mgetThreadMaxSize = Integer.MAX_VALUE;
        callGraph = false;
        callGraphHbOff = false;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getKeyHashAlgo() {
        return keyHashAlgo;
    }

    public void setKeyHashAlgo(String keyHashAlgo) {
        this.keyHashAlgo = keyHashAlgo;
    }

    public String getKeyEncoding() {
        return keyEncoding;
    }

    public void setKeyEncoding(String keyEncoding) {
        this.keyEncoding = keyEncoding;
    }

    public String getKeyTagPattern() {
        return keyTagPattern;
    }

    public void setKeyTagPattern(String keyTagPattern) {
        this.keyTagPattern = keyTagPattern;
    }

    public Boolean getUseKeyTag() {
        return useKeyTag;
    }

    public void setUseKeyTag(Boolean useKeyTag) {
        this.useKeyTag = useKeyTag;
    }

    public Boolean getUseLocalCache() {
        return useLocalCache;
    }

    public void setUseLocalCache(Boolean useLocalCache) {
        this.useLocalCache = useLocalCache;
    }

    public Integer getTimeout() {
        return timeout;
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public Integer getNewTimeout() {
        return newTimeout;
    }

    public void setNewTimeout(Integer newTimeout) {
        this.newTimeout = newTimeout;
    }

    public Boolean getMonitor() {
        return monitor;
    }

    public void setMonitor(Boolean monitor) {
        this.monitor = monitor;
    }

    public ReadStrategy getReadStrategy() {
        return readStrategy;
    }

    public PoolConfig getPoolConfig() {
        return poolConfig;
    }

    public LocalCacheConfig getLocalCacheConfig() {
        return localCacheConfig;
    }

    public void setNeedPass(Boolean needPass) {
        this.needPass = needPass;
    }

    public Boolean getNeedPass() {
        return needPass;
    }

    public String getAccessPass() {
        return accessPass;
    }

    public void setAccessPass(String accessPass) {
        this.accessPass = accessPass;
    }

    public Integer getAccessDB() {
        return accessDB;
    }

    public void setAccessDB(Integer accessDB) {
        this.accessDB = accessDB;
    }

    public Boolean getCollect() {
        return collect;
    }

    public void setCollect(Boolean collect) {
        this.collect = collect;
    }

    public String getCollecAddress() {
        return collecAddress;
    }

    public void setCollecAddress(String collecAddress) {
        this.collecAddress = collecAddress;
    }

    public void setMgetThreadCoreSize(Integer mgetThreadCoreSize) {
        this.mgetThreadCoreSize = mgetThreadCoreSize;
    }

    public Integer getMgetThreadCoreSize() {
        return mgetThreadCoreSize;
    }

    public void setMgetThreadMaxSize(Integer mgetThreadMaxSize) {
        this.mgetThreadMaxSize = mgetThreadMaxSize;
    }

    public Integer getMgetThreadMaxSize() {
        return mgetThreadMaxSize;
    }

    public Boolean getCallGraph() {
        return callGraph;
    }

    public void setCallGraph(Boolean callGraph) {
        this.callGraph = callGraph;
    }

    public Boolean getCallGraphHbOff() {
        return callGraphHbOff;
    }

    public void setCallGraphHbOff(Boolean callGraphHbOff) {
        this.callGraphHbOff = callGraphHbOff;
    }

    /**
     * Two free-form strings with no defaults and no checks here; both are null unless the settings
     * supply them.
     */
    public static class ReadStrategy {

        public String copyIds;
        public String strategy;

        public String getCopyIds() {
            return copyIds;
        }

        public void setCopyIds(String copyIds) {
            this.copyIds = copyIds;
        }

        public String getStrategy() {
            return strategy;
        }

        public void setStrategy(String strategy) {
            this.strategy = strategy;
        }
    }

    /**
     * Keyed commons-pool settings; each call below replaces a library default when the object is
     * constructed.
     */
    public static class PoolConfig extends GenericKeyedObjectPoolConfig {

        public PoolConfig() {
            super();
            // Borrowing from an exhausted key blocks for up to 3000 ms, after which commons-pool
            // throws instead of waiting longer.
            setBlockWhenExhausted(true);
            setMaxWaitMillis(3000L);
            setTestWhileIdle(true);
            setMinEvictableIdleTimeMillis(120000L);
            // A negative value makes each eviction run test every idle object. With a run every 30
            // s and a 120 s idle limit, an object left unused for just over two minutes is dropped
            // within about 30 s more.
            setNumTestsPerEvictionRun(-1);
            setTimeBetweenEvictionRunsMillis(30000L);
            // Up to 200 objects per key, of which 32 may stay idle; maxTotal -1 removes any cap
            // summed across keys, so the total grows with the number of keys.
            setMaxIdlePerKey(32);
            setMaxTotalPerKey(200);
            setMaxTotal(-1);
        }
    }

    /**
     * Has no defaults, so all three fields stay null until set; the prefix array is stored and
     * returned as the same reference.
     */
    public static class LocalCacheConfig {

        public Integer maxMemory;
        public Integer expire;
        public String[] keyPrefixs;

        public Integer getMaxMemory() {
            return maxMemory;
        }

        public void setMaxMemory(Integer maxMemory) {
            this.maxMemory = maxMemory;
        }

        public Integer getExpire() {
            return expire;
        }

        public void setExpire(Integer expire) {
            this.expire = expire;
        }

        public String[] getKeyPrefixs() {
            return keyPrefixs;
        }

        public void setKeyPrefixs(String[] keyPrefixs) {
            this.keyPrefixs = keyPrefixs;
        }
    }
}
