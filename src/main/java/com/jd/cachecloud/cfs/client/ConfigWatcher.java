package com.jd.cachecloud.cfs.client;

/**
 * 配置节点回调watcher实现
 *
 *
 */
public interface ConfigWatcher {

    /**
     * 配置变化回调
     *
     * @param versionedConfig 新配置
     * @return 是否接受
     * @throws Exception 处理失败
     */
    boolean processModification(VersionedConfig versionedConfig) throws Exception;

    /**
     * 加载配置文件异常回调
     * @param e 发生的异常
     */
    void processException(Exception e);
}
