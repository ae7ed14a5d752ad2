/*
 * Exposes a ConfigClient to Spring and closes it when the container destroys the bean.
 */
package com.jd.jim.cli.config.client;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.FactoryBean;

public class ConfigLongPollingClientFactoryBean extends ConfigLongPollingClientFactory implements FactoryBean, DisposableBean {

    private ConfigClient client;

    @Override
    public Object getObject() throws Exception {
        // Each call creates a new client and keeps only the latest one for destroy; because
        // isSingleton returns true, Spring caches the first.
        client = create();
        return client;
    }

    @Override
    public Class<?> getObjectType() {
        return ConfigClient.class;
    }

    @Override
    public boolean isSingleton() {
        return true;
    }

    @Override
    public void destroy() throws Exception {
        if (client != null) {
            client.close();
        }
    }
}
