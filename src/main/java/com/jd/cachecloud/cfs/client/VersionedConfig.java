/*
 * Immutable value holding a config node's path, content and version, as init returns it and as
 * watchers receive it.
 */
package com.jd.cachecloud.cfs.client;

/**
 * 带版本的配置内容
 *
 */
public class VersionedConfig {

    private final String node;
    private final String content;
    private final String version;

    public VersionedConfig(String node, String content, String version, String clientId) {
        this.node = node;
        this.content = content;
        this.version = version;
    }

    public String getNode() {
        return node;
    }

    public String getContent() {
        return content;
    }

    public String getVersion() {
        return version;
    }
}
