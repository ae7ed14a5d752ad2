/*
 * Specializes the ZooKeeper-monitored cluster for pooled Thrift clients. Each watched node's JSON
 * content becomes a ServerInfo, and from that a ThriftPooledClient with its own connection pool is
 * built. The pool config, proxy and timeout given here are shared by every server the cluster
 * learns about.
 */
package com.jd.commons.soa.cluster;

import com.google.gson.Gson;
import com.jd.commons.soa.Cluster;
import com.jd.commons.soa.client.ServerInfo;
import com.jd.commons.soa.client.thrift.ThriftPooledClient;
import com.jd.commons.zkconfig.ObjectFactory;

import java.net.Proxy;
import java.nio.charset.Charset;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.apache.log4j.Logger;
import org.apache.thrift.TServiceClient;

public class ZookeeperMonitoredThriftPooledCluster<T extends TServiceClient, K>
        extends CommonZookeeperMonitoredCluster<ThriftPooledClient<T>, K> {
    private static final Logger logger = Logger.getLogger(ZookeeperMonitoredThriftPooledCluster.class);

    public ZookeeperMonitoredThriftPooledCluster(String connections, int sessionTimeout,
                                   String path, Charset charset, Class<T> clientClass,
                                   GenericObjectPoolConfig poolConfig,
                                   Cluster<ThriftPooledClient<T>, K> cluster,
                                   Proxy proxy, int socketTimeout) throws Exception {
        // The factory comes from a static method because arguments to super cannot refer to the
        // instance being built.
        super(connections, sessionTimeout, path, charset, getFactory(clientClass, poolConfig, proxy, socketTimeout), cluster);
    }

    private static Gson gson = new Gson();

    /**
     * The pool config object is captured once and reused for every server's pool, so changing it
     * later affects pools created afterwards.
     */
    private static <T extends TServiceClient> ObjectFactory<String, ThriftPooledClient<T>> getFactory(
            Class<T> clientClass, GenericObjectPoolConfig poolConfig,
            Proxy proxy, int socketTimeout) {
        // socketTimeout is passed twice, so the read timeout and the connect timeout are always
        // equal.
        return content -> new ThriftPooledClient<>(gson.fromJson(content, ServerInfo.class), clientClass, poolConfig,
                proxy, socketTimeout, socketTimeout);
    }

}
