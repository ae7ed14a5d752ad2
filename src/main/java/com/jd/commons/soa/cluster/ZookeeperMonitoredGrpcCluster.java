/*
 * Specializes the ZooKeeper-monitored cluster for gRPC clients. Each watched node's content is
 * parsed as JSON into a ServerInfo, and a GrpcClient of the given class is built from it.
 */
package com.jd.commons.soa.cluster;

import com.google.gson.Gson;
import com.jd.commons.soa.Cluster;
import com.jd.commons.soa.client.ServerInfo;
import com.jd.commons.soa.client.grpc.GrpcClient;
import com.jd.commons.zkconfig.ObjectFactory;

import java.nio.charset.Charset;

import org.apache.log4j.Logger;

/**
 * grpc client
 *
 * @param <T> client type
 * @param <K> routingKey type
 */
public class ZookeeperMonitoredGrpcCluster<T, K> extends CommonZookeeperMonitoredCluster<GrpcClient<T>, K> {
    private static final Logger logger = Logger.getLogger(ZookeeperMonitoredGrpcCluster.class);

    public ZookeeperMonitoredGrpcCluster(String connections, int sessionTimeout,
                                   String path, Charset charset, Class<T> clientClass,
                                   Cluster<GrpcClient<T>, K> cluster) throws Exception {
        // The factory must come from a static method, because arguments to super cannot use
        // instance members.
        super(connections, sessionTimeout, path, charset, getFactory(clientClass), cluster);
    }


    /**
     * One Gson instance serves every factory; Gson instances can be shared across threads.
     */
    private static Gson gson = new Gson();

    private static <T> ObjectFactory<String, GrpcClient<T>> getFactory(Class<T> clientType) {
        // Each node's content produces a new client; malformed JSON makes fromJson throw inside
        // the factory.
        return content -> new GrpcClient<>(gson.fromJson(content, ServerInfo.class), clientType);
    }

}
