/*
 * Collects settings for a Thrift RPC client through chained setters and, in build, turns them into
 * a pooled client proxy of type Iface. build picks one of two routes: service discovery by
 * namespace through a registry client from RegisterFactory, or a single fixed host and port. Both
 * routes go through createPooledClient, which fills a ThriftPoolConfig, derives the per-call
 * timeout and hands the result to PooledClientImpl with a round-robin balancer. Most setters
 * ignore null, non-positive or negative input and keep the current value. Missing settings are
 * logged and reported as a null return rather than thrown.
 */
package com.jd.soa;

import com.jd.thriftzookeeper.client.PooledClient;
import com.jd.thriftzookeeper.client.ZookeeperClient;
import com.jd.thriftzookeeper.client.impl.PooledClientImpl;
import com.jd.thriftzookeeper.loadbalance.impl.RoundLoadBalancer;
import com.jd.thriftzookeeper.policy.impl.FailoverClusterPolicy;
import com.jd.thriftzookeeper.pool.ThriftPoolConfig;
import com.jd.thriftzookeeper.register.RegisterClient;
import com.jd.thriftzookeeper.register.ServerAddress;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * RPCClient初始化
 *
 */
public class RPCClientBuilder<Iface> {
	//是否使用命名空间方式启动
	private boolean useNameSpace = false;
	//服务地址
	private String host = null;
	//服务端口
	private int port = 0;
	//服务协议
	private String protocol = BINARY_PROTOCOL;
	//服务命名
	private String namespace = null;	
	//ZK列表
	private String zookeepers = null;
	//ZKCLient对象，优先级高于zookeepers
    private ZookeeperClient zookeeperClient=null;
	//客户端接口类
	private Class clientClass = null;
	//客户端超时时间
	private int timeout = 1000;
	//客户端最大池大小
	private int maxIdle = 20;
	private int minIdle = 5;
	/**
	 * Stays -1 unless a positive value is set, because setMaxActive drops zero and negatives; it
	 * is passed to the pool config as is.
	 */
	private int maxActive = -1;
	//客户端最大等待时间
	private long maxWaitTime = 100;
	//客户端exhausted策略
	private byte exhaustedAction = 0;
	private Logger logger=Logger.getLogger(RPCClientBuilder.class);
	
	public boolean isUseNameSpace() {
		return useNameSpace;
	}
	public RPCClientBuilder<Iface> setUseNameSpace(boolean useNameSpace) {
		this.useNameSpace = useNameSpace;
		return this;
	}
	public String getHost() {
		return host;
	}
	public RPCClientBuilder<Iface> setHost(String host) {
		if (host != null) {
			this.host = host;
		}
		return this;
	}
	public int getPort() {
		return port;
	}
	public RPCClientBuilder<Iface> setPort(int port) {
		// Only positive ports are stored, so 0 stays the unset marker that buildWithAddress
		// checks.
		if (port > 0) {
			this.port = port;
		}
		return this;
	}
	public String getNamespace() {
		return namespace;
	}
	public RPCClientBuilder<Iface> setNamespace(String namespace) {
		if (namespace != null) {
			this.namespace = namespace;
		}
		return this;
	}
	public String getZookeepers() {
		return zookeepers;
	}
	public RPCClientBuilder<Iface> setZookeepers(String zookeepers) {
		if (zookeepers != null) {
			this.zookeepers = zookeepers;
		}
		return this;
	}
    public ZookeeperClient getZookeeperClient() {
		return zookeeperClient;
	}
    public RPCClientBuilder<Iface> setZookeeperClient(ZookeeperClient zookeeperClient) {
		if(zookeeperClient!=null){
			this.zookeeperClient=zookeeperClient;
		}
		return this;
	}
	public Class getClientClass() {
		return clientClass;
	}
	public RPCClientBuilder<Iface> setClientClass(Class clientClass) {
		this.clientClass = clientClass;
		return this;
	}
	public int getTimeout() {
		return timeout;
	}
	public RPCClientBuilder<Iface> setTimeout(int timeout) {
		if (timeout > 0) {
			this.timeout = timeout;
		}
		return this;
	}
	public int getMaxIdle() {
		return maxIdle;
	}
	public RPCClientBuilder<Iface> setMaxIdle(int maxIdle) {
		if (maxIdle > 0) {
			this.maxIdle = maxIdle;
		}
		return this;
	}
	public int getMinIdle() {
		return minIdle;
	}
	public RPCClientBuilder<Iface> setMinIdle(int minIdle) {
		if (minIdle > 0) {
			this.minIdle = minIdle;
		}
		return this;
	}
	public int getMaxActive() {
		return maxActive;
	}
	public RPCClientBuilder<Iface> setMaxActive(int maxActive) {
		if (maxActive > 0) {
			this.maxActive = maxActive;
		}
		return this;
	}
	public long getMaxWaitTime() {
		return maxWaitTime;
	}
	public RPCClientBuilder<Iface> setMaxWaitTime(long maxWaitTime) {
		if (maxWaitTime > 0) {
			this.maxWaitTime = maxWaitTime;
		}
		return this;
	}
	public byte getExhaustedAction() {
		return exhaustedAction;
	}
	public RPCClientBuilder<Iface> setExhaustedAction(byte exhaustedAction) {
		// Unlike the other numeric setters, zero is accepted here; only negative bytes are
		// dropped.
		if (exhaustedAction >= 0) {
			this.exhaustedAction = exhaustedAction;
		}
		return this;
	}
	public String getProtocol() {
		return protocol;
	}
	public RPCClientBuilder<Iface> setProtocol(String protocol) {
		// Null or empty keeps the binary default; the protocol is used only on the address route,
		// where it goes into the ServerAddress.
		if (protocol != null && !protocol.isEmpty()) {
			this.protocol = protocol;
		}
		return this;
	}

	/**
	 * 创建代理
	 * 
	 * @return
	 */
	public Iface build() {
		
		// Without an interface class no proxy can be made, so build logs and returns null instead
		// of throwing.
		if(clientClass==null){
			logger.error("clientClass must be set.");
			return null;
		}

		logger.info("init RPC client of " + namespace);
		Iface client = null;
		// The namespace route needs useNameSpace, a namespace and either a server string or a
		// ZookeeperClient; if any is missing, build falls back to the address route, which then
		// needs host and port. Example: useNameSpace true with namespace null goes to
		// buildWithAddress.
		if (useNameSpace && (zookeepers != null||zookeeperClient!=null) && namespace != null) {
			// A supplied ZookeeperClient wins over the zookeepers string when both are set.
			if(zookeeperClient!=null){
				client = buildWithNamespaceAndZookeeperClient();
			}else {
				client = buildWithNamespace();
			}			
		} else {
			client = buildWithAddress();
		}
		logger.info("client created.");
		
		return client;
	}
	
	//创建客户端池
	private PooledClient<Iface> createPooledClient(boolean byRegister){
		//连接池配置
		ThriftPoolConfig config = new ThriftPoolConfig();
		config.setMaxIdle(maxIdle);
		config.setMaxActive(maxActive);
		config.setMinIdle(minIdle);
		//池相关配置
		config.setMaxWait(maxWaitTime);
		//设置超时时间
		int rpcTimeout=1000;

		// The per-call timeout is the total timeout minus the time allowed to wait for a pooled
		// connection, so the wait and the call add up to timeout; with defaults, 1000 - 100 gives
		// 900. If maxWaitTime is not below timeout, say both 500, the fixed 1000 ms is used
		// instead.
		if(timeout-maxWaitTime>0){
			rpcTimeout=timeout-(int)maxWaitTime;
		}

		config.setWhenExhaustedAction(exhaustedAction);
		
		String info=String.format("rpc client config: minIdle=%d, maxIdle=%d, maxActive=%d, maxWaitTime=%d, rpcTimeout=%d, timeout=%d, exhaustedAction=%d",
								  minIdle,maxIdle,maxActive,maxWaitTime,rpcTimeout,timeout,exhaustedAction);
		logger.info(info);

		PooledClient<Iface> pooledClient;		
		if (byRegister) {
			logger.info("create client by namespace: " + namespace);
			//创建客户端
			RegisterClient registerClient;
			// Same precedence as build; RegisterFactory caches registry clients, so builders
			// naming the same cluster share one.
			if(zookeeperClient!=null){
				registerClient=RegisterFactory.getRegisterClient(zookeeperClient);
			}else {
				registerClient=RegisterFactory.getRegisterClient(zookeepers);
			}
			// Discovery route: server instances come from the registry under namespace, with a
			// failover policy across them.
			pooledClient = new PooledClientImpl<Iface>(clientClass, new RoundLoadBalancer(), registerClient, namespace,config,new FailoverClusterPolicy(),rpcTimeout);
		} else {
			logger.info("create client by address: " + host + ":" + port);
			//创建地址列表
			List<ServerAddress> addressList = new ArrayList<ServerAddress>();
			addressList.add(new ServerAddress(host, port, protocol));
			// A one-entry address list, so the round-robin balancer has only this server to
			// choose.
			pooledClient = new PooledClientImpl<Iface>(clientClass, new RoundLoadBalancer(), addressList,rpcTimeout);
		}
		
		return pooledClient;
	}

	//以命名空间方式创建
	private Iface buildWithNamespace() {
		// Repeats the checks made in build; the Iface proxy is taken from the new pool with get.
		if (zookeepers == null || namespace == null) {
			logger.error("zookeepers and namespace must be set.");
			return null;
		}
		
		return createPooledClient(true).get();
	}

    //以ZookeeperClient和命名空间方式创建
    private Iface buildWithNamespaceAndZookeeperClient(){
        if (zookeeperClient == null || namespace == null) {
            logger.error("zookeeperClient and namespace must be set.");
            return null;
        }

        return createPooledClient(true).get();
    }
	
	//以地址方式创建
	private Iface buildWithAddress() {
		// Port 0 means unset, since setPort never stores non-positive values.
		if (host == null || port == 0) {
			logger.error("host and port must be set.");
			return null;
		}

		return createPooledClient(false).get();
	}
	
	//compact protocol
	public static final String COMPACT_PROTOCOL = "TCompactProtocol";
	//binary protocol
	public static final String BINARY_PROTOCOL = "TBinaryProtocol";


}
