/*
 * Holds one client's identity and the versions it has applied, from which each ping's parameters
 * are built. Identity fields are fixed at construction. The volatile version fields are updated by
 * init and by the polling task, so any thread that reads them sees the latest write.
 */
package com.jd.jim.cli.config.client;

import javax.annotation.concurrent.NotThreadSafe;

@NotThreadSafe
class PingContext {

    final String clientId;
    final Long spaceId;
    final String token; // 客户端认证token
    final String configId; // 配置空间id
    final ConfigWatcher watcher; // topology变化处理器
    volatile Long epoch; // 客户端当前处在的epoch
    volatile String curTopoVersion; // 客户端当前topology版本
    volatile String tempTopoVersion; // 客户端当前temp topology版本
    volatile String configVersion; // config-server中客户端配置项空间对应的当前客户端配置版本

    PingContext(String clientId, Long spaceId, String token, String configId,
                ConfigWatcher watcher, ConfigServerData configServerResponse) {
        // clientId, spaceId, token and watcher are required. configId may be null, and pings then
        // leave out both config parameters.
        if (clientId == null || spaceId == null || token == null || watcher == null) {
            throw new RuntimeException("Essential config must be privided!");
        }
        this.clientId = clientId;
        this.spaceId = spaceId;
        this.token = token;
        this.configId = configId;
        this.watcher = watcher;

        if (configServerResponse != null) {
            epoch = configServerResponse.getEpoch();
            curTopoVersion = configServerResponse.getCurrentTopology().getVersion();
            tempTopoVersion = configServerResponse.getTempTopology().getVersion();
            configVersion = configServerResponse.getClientConfig().getVersion();
        }
    }

    @Override
    public String toString() {
        // A null epoch is printed as "null"; token, configId and configVersion are left out of
        // this log text.
        return String.format("[clientId: %s, epoch: %d, curTopoV: %s, tempTopoV: %s]",
                             clientId, epoch, curTopoVersion, tempTopoVersion);
    }
}
