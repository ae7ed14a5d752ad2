package com.jd.jim.cli.config.client;

import java.io.IOException;

/**
 * One long-polling watch per clientId. unwatch stops that watch; close stops all of them and
 * releases the client.
 */
public interface ConfigClient  {

    /**
     * 初始化config长轮询连接，返回config server信息
     *
     * @param clientId 客户端id,唯一标志一个客户端
     * @param spaceId 空间Id,及该客户端所监听的空间
     * @param token 客户端认证token
     * @param configId 客户端配置空间id
     * @param watcher topology监听器
     * @return 当前的topology，客户端配置数据等
     * @throws IOException 调用config-server出错
     * @throws ConfigException jimcli库客户端异常
     */
    ConfigServerData init(String clientId, Long spaceId, String token, String configId, ConfigWatcher watcher) throws IOException, ConfigException;

    /**
     * 监听器注销，并释放连接
     *
     * @param clientId 客户端id
     */
    void unwatch(String clientId);

    /**
     * 释放config client资源
     *
     */
    void close();
}
