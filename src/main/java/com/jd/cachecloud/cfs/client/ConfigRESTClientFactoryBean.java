/*
 * Exposes the factory to Spring as a singleton ConfigClient bean. getObject builds the client and
 * keeps it, so that destroy can close it and stop its heartbeats when the container shuts down.
 */
package com.jd.cachecloud.cfs.client;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.FactoryBean;

/**
 * 序列化配置中心实施工厂类
 *
 */
public class ConfigRESTClientFactoryBean extends ConfigRESTClientFactory implements FactoryBean, DisposableBean {

    private ConfigClient client;

    public ConfigRESTClientFactoryBean() {
    }

    public Object getObject() throws Exception {
        this.client = this.create();
        return this.client;
    }

    public Class<?> getObjectType() {
        return ConfigClient.class;
    }

    public boolean isSingleton() {
        return true;
    }

    public void destroy() throws Exception {
        if (this.client != null) {
            this.client.close();
        }

    }
}
