package com.jd.cachecloud.cfs.client;

import java.io.IOException;
import java.util.Map;

/**
 * 配置中心客户端接口
 *
 */
public interface ConfigClient {

    /**
     * 初始化已使用配置。优先向server端拉取配置，连接失败时使用本地保存的配置
     *
     * @param node    要初始化的配置节点
     * @param env     客户端环境变量（可选，如client等）
     * @param watcher 此配置节点的consumer端watcher
     * @return consumer端当前版本的VersionedConfig
     * @throws IOException       连接服务中心发生错误
     * @throws ConfigException   服务中心返回错误信息
     */
    VersionedConfig init(String node, Map<String, String> env, ConfigWatcher watcher) throws IOException, ConfigException;

    /**
     * 取消watch此配置节点
     *
     * @param node 配置节点
     */
    void unwatch(String node);

    /**
     * 关闭ConfigClient，关闭内存中所有watch的配置节点
     */
    void close();

    /**
     * 客户端标识
     *
     * @return 客户端Id
     */
    String getClientId();
}
