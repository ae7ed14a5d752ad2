/*
 * Wraps a pooled, registry-discovered Thrift client for ZeusServer and forwards Lookup, Set,
 * Delete and multiSet to it. Each constructor takes the registry addresses and namespace, either
 * given or from ClientConfig, and copies any timeout and pool settings into the fields. It then
 * calls createPooledClient once, which turns the fields into a ThriftPoolConfig and an RPC timeout
 * and gets a shared RegisterClient from ZKClientFactory. Because the pool is built only there, the
 * setters change the fields but do not reconfigure a client that already exists.
 */
package com.jd.zeus.lib.client;

import com.jd.si.zeus.DeleteRequest;
import com.jd.si.zeus.DeleteResponse;
import com.jd.si.zeus.LookupRequest;
import com.jd.si.zeus.LookupResponse;
import com.jd.si.zeus.SetRequest;
import com.jd.si.zeus.SetResponse;
import com.jd.si.zeus.ZeusServer;
import com.jd.thriftzookeeper.client.impl.PooledClientImpl;
import com.jd.thriftzookeeper.policy.impl.FailoverClusterPolicy;
import com.jd.thriftzookeeper.pool.ThriftPoolConfig;
import com.jd.thriftzookeeper.register.RegisterClient;

import java.util.List;

import org.apache.log4j.Logger;
import org.apache.thrift.TException;

public class ZeusClient {

    private String namespace = null;
    private String zookeepers = null;  //注册中心
    private Class clientClass = ZeusServer.Client.class;
    private int timeout = 3000;
    private int maxIdle = 20;
    private int minIdle = 5;
    /**
     * maxActive starts at -1, and setMaxActive accepts only positive values, so once raised it
     * cannot be set back to -1 through the setter.
     */
    private int maxActive = -1;
    private long maxWaitTime = 200;
    private byte exhaustedAction = 0;
    private  ZeusServer.Iface client;
    /**
     * The balancer is handed to the pooled client; the constructors that take useAloneForClient
     * set its flag before the pool is created.
     */
    private ZeusLoadBalancer balancer = new ZeusLoadBalancer();
    private Logger logger = Logger.getLogger(ZeusClient.class);

    public ZeusClient() {
        // checkZookeepers(null) and checkNamespace(null) always return ClientConfig's values, so
        // this constructor uses only system.properties.
        zookeepers = checkZookeepers(null);  //未指定时使用配置文件中的值
        namespace = checkNamespace(null);
        logger.info("init RPC client of " + namespace);
        client = (ZeusServer.Iface) createPooledClient().get();
        logger.info("ZeusClient created.");
    }

    public ZeusClient(String zookeepers, String namespace) {
        // A null address list or namespace only logs and returns, leaving client null, so a later
        // call to Lookup, Set, Delete or multiSet throws NullPointerException.
        if (zookeepers == null || namespace == null) {
            logger.error("zookeepers and namespace must be set.");
            return;
        }
        this.zookeepers = zookeepers;
        this.namespace = namespace;
        logger.info("init RPC client of " + namespace);
        client = (ZeusServer.Iface) createPooledClient().get();
        logger.info("ZeusClient created.");
    }

    public ZeusClient(String zookeepers, String namespace, boolean useAloneForClient) {
        if (zookeepers == null || namespace == null) {
            logger.error("zookeepers and namespace must be set.");
            return;
        }
        this.zookeepers = zookeepers;
        this.namespace = namespace;
        logger.info("init RPC client of " + namespace);
        balancer.setUseAlone(useAloneForClient);
        client = (ZeusServer.Iface) createPooledClient().get();
        logger.info("ZeusClient created.");
    }

    public ZeusClient(String zookeepers, String namespace, int timeout, boolean useAloneForClient) {
        if (zookeepers == null || namespace == null) {
            logger.error("zookeepers and namespace must be set.");
            return;
        }
        this.zookeepers = zookeepers;
        this.namespace = namespace;
        // The timeout is taken as given here, without the positive check that setTimeout applies.
        this.timeout = timeout;
        logger.info("init RPC client of " + namespace);
        balancer.setUseAlone(useAloneForClient);
        client = (ZeusServer.Iface) createPooledClient().get();
        logger.info("ZeusClient created.");
    }

    public ZeusClient(String zookeepers, String namespace, int timeout) {
        if (zookeepers == null || namespace == null) {
            logger.error("zookeepers and namespace must be set.");
            return;
        }
        this.zookeepers = zookeepers;
        this.namespace = namespace;
        logger.info("init RPC client of " + namespace);
        this.timeout = timeout;
        client = (ZeusServer.Iface) createPooledClient().get();
        logger.info("ZeusClient created.");
    }

    public ZeusClient(String zookeepers, String namespace, int timeout, int waitPoolTime) {
        if (zookeepers == null || namespace == null) {
            logger.error("zookeepers and namespace must be set.");
            return;
        }
        this.zookeepers = zookeepers;
        this.namespace = namespace;
        logger.info("init RPC client of " + namespace);
        this.timeout = timeout;
        // waitPoolTime also shortens the RPC timeout: timeout 1000 with waitPoolTime 300 gives
        // rpcTimeout 700.
        this.maxWaitTime = waitPoolTime;
        client = (ZeusServer.Iface) createPooledClient().get();
        logger.info("ZeusClient created.");
    }

    private PooledClientImpl createPooledClient() {
        ThriftPoolConfig config = new ThriftPoolConfig();   //连接池配置信息
        config.setMaxIdle(maxIdle);
        config.setMaxActive(maxActive);
        config.setMinIdle(minIdle);
        config.setMaxWait(maxWaitTime);
        config.setWhenExhaustedAction(exhaustedAction);  //连接池耗尽时的处理策略

        int rpcTimeout = 1000;  //默认rpc调用超时为1s
        // The RPC timeout is what remains of timeout after the pool wait; the defaults of 3000 and
        // 200 give 2800. A timeout of 150 with a wait of 200 leaves nothing, so the 1000 default
        // is kept.
        if ((timeout - maxWaitTime) > 0) {
            rpcTimeout = timeout - (int)maxWaitTime;
        }

        String info = String.format("rpc client config: minIdle=%d, maxIdle=%d, maxActive=%d, maxWaitTime=%d, rpcTimeout=%d, timeout=%d, exhaustedAction=%d", minIdle,
                maxIdle, maxActive, maxWaitTime, rpcTimeout, timeout, exhaustedAction);   //输出一下配置信息
        logger.info(info);
        logger.info("create client by namespace: " + namespace);

        // Clients whose address lists share the same smallest address share one RegisterClient; a
        // null or empty zookeepers value gives null here, and that null is passed on to the pool.
        RegisterClient registerClient = ZKClientFactory.getRegisterClient(zookeepers);   //按注册中心地址获取RegisterClient

        // clientClass is ZeusServer.Client, the Thrift client type handed to the pool together
        // with the computed rpcTimeout.
        PooledClientImpl pooledClient = new PooledClientImpl(clientClass, balancer, registerClient, namespace, config, new FailoverClusterPolicy(), rpcTimeout);
        //新建连接池
        return pooledClient;
    }

    public String checkZookeepers(String zookeepers) {
        // Both null and "" count as unset and are replaced by ClientConfig.zookeepers, which is
        // itself null if the properties file lacked that key.
        if (zookeepers == null || "".equals(zookeepers)) {
            zookeepers = ClientConfig.zookeepers;
            logger.info("zookeepers not set, use default zookeepers : " + zookeepers);
        }
        return zookeepers;
    }

    public String checkNamespace(String namespace) {
        if (namespace == null || "".equals(namespace)) {  //namespace不赋值，就使用配置文件值
            namespace = ClientConfig.namespace;
            logger.info("namespace not set, use default namespace : /jdns" + namespace);
        }
        return namespace;
    }

    public String getNamespace() {
        return namespace;
    }

    public ZeusClient setNamespace(String namespace) {
        // A null namespace is ignored, so the current one stays.
        if (namespace != null) {
            this.namespace = namespace;
        }
        return this;
    }

    public String getZookeepers() {
        return zookeepers;
    }

    public ZeusClient setZookeepers(String zookeepers) {
        if (zookeepers != null) {
            this.zookeepers = zookeepers;
        }
        return this;
    }

    public int getTimeout() {
        return timeout;
    }

    public ZeusClient setTimeout(int timeout) {
        // Zero or negative values are ignored, and the previous timeout is kept.
        if (timeout > 0) {
            this.timeout = timeout;
        }
        return this;
    }

    public int getMaxIdle() {
        return maxIdle;
    }

    public ZeusClient setMaxIdle(int maxIdle) {
        if (maxIdle > 0) {
            this.maxIdle = maxIdle;
        }
        return this;
    }

    public int getMinIdle() {
        return minIdle;
    }

    public ZeusClient setMinIdle(int minIdle) {
        if (minIdle > 0) {
            this.minIdle = minIdle;
        }
        return this;
    }

    public int getMaxActive() {
        return maxActive;
    }

    public ZeusClient setMaxActive(int maxActive) {
        if (maxActive > 0) {
            this.maxActive = maxActive;
        }
        return this;
    }

    public long getMaxWaitTime() {
        return maxWaitTime;
    }

    public ZeusClient setMaxWaitTime(long maxWaitTime) {
        if (maxWaitTime > 0) {
            this.maxWaitTime = maxWaitTime;
        }
        return this;
    }

    public byte getExhaustedAction() {
        return exhaustedAction;
    }

    public ZeusClient setExhaustedAction(byte exhaustedAction) {
        // Negative values are ignored, while 0, the default, is accepted.
        if (exhaustedAction >= 0) {
            this.exhaustedAction = exhaustedAction;
        }
        return this;
    }

    public LookupResponse Lookup(LookupRequest request) throws TException {
        // Each call goes straight to the pooled client proxy and propagates its TException.
        return client.Lookup(request);
    }

    public SetResponse Set(SetRequest request) throws TException {
        return client.Set(request);
    }

    public DeleteResponse Delete(DeleteRequest request) throws TException {
        return client.Delete(request);
    }

    public List<SetResponse> multiSet(List<SetRequest> requestList) throws TException {
        // The whole list is sent in one call, and the server's responses come back as a list.
        return client.multiSet(requestList);
    }
}
