package com.jd.jim.cli.compat;

import com.jd.cachecloud.cfs.client.ConfigClient;
import com.jd.cachecloud.cfs.client.ConfigRESTClientFactory;
import com.jd.jim.cli.ClientFactory;
import com.jd.jim.cli.Cluster;
import com.jd.jim.cli.config.client.ConfigLongPollingClientFactory;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Redis Client Fatory实现类
 * <p/>
 *
 * @see ClientFactory
 */
public class ReloadableJimClientFactory implements ClientFactory {

  /**
   * Typed as Object because it may hold either of two unrelated ConfigClient types. It can be
   * supplied through the setter or is created in getClient.
   */
  private Object configClient;
  /**
   * 配置ID，以/redis/cluster开头的路径或JIM服务器地址
   * <p/>
   * url示例：jim://[codeId]/[bizCode].
   */
  protected String configId;

  /**
   * 权限信息(使用jim://地址时需与configId相同).
   */
  protected String token;

  /**
   * 读分组
   */
  protected String readGroup;

  /**
   * 批量操作Get线程池核心线程数
   * <p/>
   */
  protected Integer mgetThreadCoreSize;

  /**
   * 批量操作Get线程池最大线程数
   * <p/>
   */
  protected Integer mgetThreadMaxSize;

  private volatile Cluster client;

  private ClientFactory factory;

  private final AtomicBoolean destroyed = new AtomicBoolean();

  /**
   * Shared by all instances; a config client is created from one of these only when none was
   * supplied.
   */
  private static final ConfigRESTClientFactory obsoleteConfigClientFactory =
                                        new ConfigRESTClientFactory();

  private static final ConfigLongPollingClientFactory configClientFactory =
                                        new ConfigLongPollingClientFactory();

  @Override
  public Cluster getClient() {
    // After clear, the cached client is no longer returned.
    if (destroyed.get()) {
      throw new UnsupportedOperationException("The factory has been destroyed and can no longer create client.");
    }

    // Double-checked creation on the volatile field, locked on this instance.
    if (client == null) {
      synchronized (this) {
        if (client == null) {
          try {
            // Both values are required on either path.
            if (StringUtils.isEmpty(configId) || StringUtils.isEmpty(token)) {
              throw new IllegalArgumentException("Please check config settings.");
            }

            // A supplied config client is kept as is. If configId matches neither form, none is
            // created and the final else below throws.
            if (configClient == null) {
              if (configId.startsWith("/redis/cluster")) {
                configClient = obsoleteConfigClientFactory.create();
              } else if (configId.equals(token) && Pattern.matches("jim://(\\d+)/(\\d+)", configId)) {
                configClient = configClientFactory.create();
              }
            }

            // Each branch checks both the client type and the configId form, so a supplied config
            // client of the wrong type for the configId throws.
            if (configClient instanceof ConfigClient
                    && configId.startsWith("/redis/cluster")) {
              ObsoleteJimClientFactory obsoleteFactory = new ObsoleteJimClientFactory();
              obsoleteFactory.setConfigClient((ConfigClient) configClient);
              obsoleteFactory.setConfigId(configId);
              obsoleteFactory.setToken(token);

              factory = obsoleteFactory;
            } else if (configClient instanceof com.jd.jim.cli.config.client.ConfigClient
                    && configId.equals(token) && Pattern.matches("jim://(\\d+)/(\\d+)", configId)) {
              com.jd.jim.cli.ReloadableJimClientFactory jimFactory =
                                                          new com.jd.jim.cli.ReloadableJimClientFactory();
              jimFactory.setConfigClient((com.jd.jim.cli.config.client.ConfigClient) configClient);
              jimFactory.setJimUrl(configId);
              // readGroup becomes the delegate's configId only when it is non-empty.
              if (StringUtils.isNotEmpty(readGroup)) {
                jimFactory.setConfigId(readGroup);
              }
              // These values are passed through unchanged and may be null.
              jimFactory.setMgetThreadCoreSize(mgetThreadCoreSize);
              jimFactory.setMgetThreadMaxSize(mgetThreadMaxSize);

              factory = jimFactory;
            } else {
              throw new IllegalArgumentException("Please check config settings.");
            }

            client = factory.getClient();
          } catch (Exception ex) {
            // Validation failures and delegate failures both reach the caller wrapped in an
            // unchecked exception.
            throw new RuntimeException("Create Cluster client error.", ex);
          }
        }
      }
    }

    return client;
  }

  /**
   * 清空client以及连接.
   * <p/>
   * client在进程的生命周期中不能多次创建或者销毁.
   *
   * @see ClientFactory#clear()
   */
  @Override
  public void clear() {
    // Runs at most once. If getClient never got as far as choosing a delegate, there is nothing to
    // clear.
    if (destroyed.compareAndSet(false, true)) {
      if (factory != null) {
        factory.clear();
      }
    }
  }

  public void setConfigClient(Object configClient) {
    this.configClient = configClient;
  }

  public void setConfigId(String configId) {
    this.configId = configId;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setReadGroup(String readGroup) {
    this.readGroup = readGroup;
  }

  public void setMgetThreadCoreSize(Integer mgetThreadCoreSize) {
    this.mgetThreadCoreSize = mgetThreadCoreSize;
  }

  public void setMgetThreadMaxSize(Integer mgetThreadMaxSize) {
    this.mgetThreadMaxSize = mgetThreadMaxSize;
  }
}
