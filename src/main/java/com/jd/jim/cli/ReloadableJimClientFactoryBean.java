/*
 * Exposes the cluster from getClient to Spring as a singleton Cluster bean, and tears it down
 * through clear when the container destroys the bean.
 */
package com.jd.jim.cli;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.FactoryBean;

public class ReloadableJimClientFactoryBean extends ReloadableJimClientFactory implements FactoryBean, DisposableBean {
    private static final Logger logger = LoggerFactory.getLogger(ReloadableJimClientFactoryBean.class);

    public ReloadableJimClientFactoryBean() throws Exception {
    }

    @Override
    public Object getObject() throws Exception {
        return this.getClient();
    }

    @Override
    public Class<?> getObjectType() {
        return Cluster.class;
    }

    @Override
    public boolean isSingleton() {
        // Spring caches the singleton object, so getObject, and with it getClient, runs once per
        // bean.
        return true;
    }

    @Override
    public void destroy() throws Exception {
        logger.info("Method[com.jd.jim.cli.ReloadableJimClientFactoryBean.destroy()] is called.");
        super.clear();
    }
}
