/*
 * Holds a watched node's syned and used versions, its used content, env and watcher. The fields
 * are volatile and are changed by init and heartbeats while they hold this object's lock;
 * toUsedVersionedConfig takes a snapshot of the used version.
 */
package com.jd.cachecloud.cfs.client;

import java.util.Map;

import javax.annotation.concurrent.NotThreadSafe;

/**
 * NOT thread safe
 */
@NotThreadSafe
class VersionedConfigContext {

    final String node;
    final String clientId;
    volatile Map<String, String> env;
    volatile String usedContent;
    volatile String synedVersion;
    volatile String usedVersion;
    volatile ConfigWatcher watcher;

    VersionedConfigContext(String node, String usedContent, String synedVersion, String usedVersion, String clientId) {
        this.node = node;
        this.usedContent = usedContent;
        this.synedVersion = synedVersion;
        this.usedVersion = usedVersion;
        this.clientId = clientId;
    }

    VersionedConfig toUsedVersionedConfig() {
        return new VersionedConfig(this.node, this.usedContent, this.usedVersion, this.clientId);
    }
}
