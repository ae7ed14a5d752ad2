/*
 * Represents the data part of a config-server reply, parsed with fastjson. valueOf turns the JSON
 * text into this object. When the nested clientConfig record carries a settings string, valueOf
 * parses that string a second time into a ClientConfig and gives it the record's version.
 */
package com.jd.jim.cli.config.client;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.jd.jim.cli.config.ClientConfig;
import com.jd.jim.cli.config.Topology;

import org.apache.commons.lang3.StringUtils;

public class ConfigServerData {

    private Long spaceId;
    private Long epoch;
    private Topology currentTopology;
    private Topology tempTopology;

    @JSONField(name = "clientConfig")
    private ClientConfigData clientConfigData;

    /**
     * Excluded from JSON in both directions and filled only by valueOf, so an instance built any
     * other way returns null from getClientConfig.
     */
    @JSONField(serialize=false, deserialize=false)
    private ClientConfig cliConfig;

    public static class ClientConfigData {
        public String version;
        public String configId;
        public String settings;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getConfigId() {
            return configId;
        }

        public void setConfigId(String configId) {
            this.configId = configId;
        }

        public String getSettings() {
            return settings;
        }

        public void setSettings(String settings) {
            this.settings = settings;
        }
    }

    public static ConfigServerData valueOf(String configServerData) {
        // Null or empty text yields null, which poll treats as no update.
        if (StringUtils.isEmpty(configServerData)) {
            return null;
        }
        ConfigServerData cfsData = JSON.parseObject(configServerData, ConfigServerData.class);

        // settings holds JSON text, not an object. For example, version "v7" with settings
        // {"timeout":500} gives a ClientConfig with timeout 500, the other constructor defaults,
        // and version "v7". A record with absent or empty settings leaves cliConfig null.
        if (cfsData.clientConfigData != null && !StringUtils.isEmpty(cfsData.clientConfigData.settings)) {
            cfsData.cliConfig = JSON.parseObject(cfsData.clientConfigData.settings, ClientConfig.class);
            cfsData.cliConfig.setVersion(cfsData.clientConfigData.version);
        }
        return cfsData;
    }

    public ClientConfig getClientConfig() {
        return cliConfig;
    }

    public Long getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(Long spaceId) {
        this.spaceId = spaceId;
    }

    public Long getEpoch() {
        return epoch;
    }

    public void setEpoch(Long epoch) {
        this.epoch = epoch;
    }

    public Topology getCurrentTopology() {
        return currentTopology;
    }

    public void setCurrentTopology(Topology currentTopology) {
        this.currentTopology = currentTopology;
    }

    public Topology getTempTopology() {
        return tempTopology;
    }

    public void setTempTopology(Topology tempTopology) {
        this.tempTopology = tempTopology;
    }

    public ClientConfigData getClientConfigData() {
        return clientConfigData;
    }

    public void setClientConfigData(ClientConfigData clientConfigData) {
        this.clientConfigData = clientConfigData;
    }
}
