/*
 * Exposes ReloadableJimClientFactory to Spring as a singleton Cluster bean: the client is built on
 * the first getObject and cleared when the container destroys the bean.
 */
package com.jd.jim.cli.compat;

import com.jd.jim.cli.Cluster;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.FactoryBean;

/**
 * 用以支持JIM Client在Spring中使用的FactoryBean实现。
 *
 * @see ReloadableJimClientFactory
 * @see FactoryBean
 * @see DisposableBean
 */
public class ReloadableJimClientFactoryBean extends ReloadableJimClientFactory
        implements FactoryBean, DisposableBean {

  private static final Logger logger = LoggerFactory.getLogger(ReloadableJimClientFactoryBean.class);

  public ReloadableJimClientFactoryBean() throws Exception {
    super();
  }

  @Override
  public Object getObject() throws Exception {
    // The first call builds the Cluster; later calls return the same instance until destroy.
    return getClient();
  }

  @Override
  public Class<?> getObjectType() {
    return Cluster.class;
  }

  @Override
  public boolean isSingleton() {
    return true;
  }

  @Override
  public void destroy() throws Exception {
    logger.info("Method[com.jd.jim.cli.compat.ReloadableJimClientFactoryBean.destroy()] is called.");
    // After this, getClient, and therefore getObject, throws.
    super.clear();
  }
}
