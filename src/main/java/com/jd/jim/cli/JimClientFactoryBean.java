/*
 * Spring FactoryBean that exposes the factory's lazily built Cluster as a singleton bean and
 * destroys it when the container shuts down.
 */
package com.jd.jim.cli;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.FactoryBean;

public class JimClientFactoryBean extends JimClientFactory implements FactoryBean, DisposableBean {

    private Cluster instance;

    public JimClientFactoryBean() throws Exception {

    }

    @Override
    public Cluster getObject() throws Exception {
        // getClient returns the same Cluster on every call, so repeated calls keep a single
        // instance.
        instance = getClient();
        return instance;
    }

    @Override
    public Class<?> getObjectType() {
        return Cluster.class;
    }

    @Override
    public boolean isSingleton() {
        return true;
    }

    /**
     * Destroys only a Cluster already handed out by getObject; the parent's destroyed flag is not
     * set here.
     */
    @Override
    public void destroy() throws Exception {
        if (instance != null) {
            instance.destroy();
        }
    }
}
