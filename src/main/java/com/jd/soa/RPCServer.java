/*
 * Runs a Thrift service as a non-blocking server on a local address and, in namespace mode,
 * advertises it in a ZooKeeper-backed registry. start resolves the host, creates the
 * ThriftAsyncServer with its worker pool, starts it and then calls register, retrying up to 20
 * times; stop reverses this by unregistering before stopping the server. The server and
 * serverCluster fields are shared between these calls: a non-null server means start got past its
 * checks, and serverCluster is created on the first register that gets past its checks and reused
 * afterwards. Settings come through plain setters, usually filled by RPCServerBuilder, and are
 * read by start.
 */
package com.jd.soa;

import com.jd.thriftzookeeper.client.ZookeeperClient;
import com.jd.thriftzookeeper.common.NetUtils;
import com.jd.thriftzookeeper.register.RegisterClient;
import com.jd.thriftzookeeper.register.ServerAddress;
import com.jd.thriftzookeeper.server.ServerCluster;
import com.jd.thriftzookeeper.server.thrift.ServerClusterImpl;
import com.jd.thriftzookeeper.server.thrift.ThriftAsyncServer;
import com.jd.thriftzookeeper.server.thrift.ThriftServer;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.apache.thrift.TProcessor;

public class RPCServer<Iface> {
	//是否使用命名空间方式启动
	private boolean useNameSpace = false;
	//服务命名，必须设置
	private String namespace = null;
	//服务IP
	private String host = null;
	//服务端口，必须设置
	private int port = 0;
	//服务最大线程数
	private int maxThreadsPoolSize = Integer.MAX_VALUE;
	//服务selector线程数，默认24，不要修改
	private int selectorThreads = 24;
	//ZK列表
	private String zookeepers = null;
	//ZK对象，覆盖zookeepers
    private ZookeeperClient zookeeperClient=null;
	//服务对象，必须
	private TProcessor processor = null;
	//服务注册对象,不用更改
	private ServerCluster serverCluster = null;
	//服务对象，不用更改
	private ThriftServer<Iface> server = null;
	//服务协议
	private String protocol = RPCServerBuilder.BINARY_PROTOCOL;
	//logger
	private Logger logger = Logger.getLogger(RPCServer.class);

	public boolean isUseNameSpace() {
		return useNameSpace;
	}

	public void setUseNameSpace(boolean useNameSpace) {
		this.useNameSpace = useNameSpace;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public TProcessor getProcessor() {
		return processor;
	}

	public void setProcessor(TProcessor processor) {
		this.processor = processor;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getZookeepers() {
		return zookeepers;
	}

	public void setZookeepers(String zookeepers) {
		this.zookeepers = zookeepers;
	}

    public ZookeeperClient getZookeeperClient() {
		return zookeeperClient;
	}

    public void setZookeeperClient(ZookeeperClient zookeeperClient) {
		this.zookeeperClient=zookeeperClient;
	}

	public int getMaxThreadsPoolSize() {
		return maxThreadsPoolSize;
	}

	public void setMaxThreadsPoolSize(int maxThreadsPoolSize) {
		if (maxThreadsPoolSize > 0) {
			this.maxThreadsPoolSize = maxThreadsPoolSize;
		}
	}

	public int getSelectorThreads() {
		return selectorThreads;
	}

	public void setSelectorThreads(int selectorThreads) {
		this.selectorThreads = selectorThreads;
	}

	/**
	 * Returns true only when the server is started and, in namespace mode, registered; every
	 * failure is logged or printed and gives false.
	 */
	public boolean start() {

		//设置服务的IP
		if(host!=null&&!host.isEmpty()){
			//寻找服务IP
			for(String hostAddress:NetUtils.getLocalHosts()){			
				// A non-empty host is used as a prefix: the first local address starting with it
				// replaces it. If no local address matches, the prefix itself stays as the host.
				if(hostAddress.startsWith(host)){
					logger.info(hostAddress+" matches host: "+host);
					host=hostAddress;
					break;
				}
			}
		}
		else {
			// With no host set, the local address from NetUtils is both bound and registered.
			host = NetUtils.getLocalHost();
			logger.info("host not set, use local address: " + host);
		}

		// Checked after host resolution, so a start refused here may already have replaced host.
		if (port == 0) {
			logger.error("port must be set !");
			return false;
		}

		// server stays set once created, including after failed registration, so any later start
		// is refused.
		if (server != null) {
			logger.error("server has started !");
			return false;
		}

		// Core size 0 with a SynchronousQueue holds no waiting tasks: each request goes to an idle
		// thread or a new one up to maxThreadsPoolSize, idle threads end after 30 seconds, and
		// past the cap the executor rejects the task.
		try {
			//创建线程池
			ThreadPoolExecutor threadPool=new ThreadPoolExecutor(0,maxThreadsPoolSize,30,TimeUnit.SECONDS,new SynchronousQueue<Runnable>());
			//启动服务端
			logger.info("starting RPC service at " + host + ":" + port);
			ServerAddress serverAddress = new ServerAddress(host, port, protocol);
			// Stored in the field before starting, so register and stop hand the same instance to
			// the registry.
			server = new ThriftAsyncServer<Iface>(processor, serverAddress);
			//设置selectorThread
			server.setSelectorThreads(selectorThreads);
			//Accept队例大小，设置为2000
			server.setAcceptQueueSizePerThread(2000);
			//设置线程池
			server.setThreadPool(threadPool);
			//启动服务端
			server.start();

			String info=String.format("RPC server: selectorThreads=%d, maxThreadPoolSize=%d",selectorThreads,maxThreadsPoolSize);
			logger.info(info);

			//注册服务
			if (useNameSpace) {
				// Up to 20 attempts with a 2000 ms pause after each failure, about 40 seconds in
				// all; the server keeps listening even when every attempt fails.
				for (int i = 0; i < 20; i++) {
					if (!register()) {
						logger.error("register failed, will retry after 1 sec");
						Thread.sleep(2000);
					} else {
						printServerInfo();
						return true;
					}
				}
				logger.error("register failed after retry 20 times");
				return false;
			} else {
				logger.info("ignore registering to JDNS, serve at stand-alone mode.");
				printServerInfo();
				return true;
			}
		} catch (Exception e) {
			// Any exception from building, starting or the retry sleep is printed, and start
			// returns false.
			e.printStackTrace();
		}
		
		return false;
	}

	/**
	 * The registry entry is removed before the port closes; a stop before any start ends in a
	 * caught exception that is only printed.
	 */
	public void stop() {
		try {
			logger.info("attempt to stop service");

			unregister();

			logger.info("stoping RPC service at " + host + ":" + port);
			server.stop();

			logger.info("service stopped !");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean register() {
		// Fails without touching the registry when neither a server list nor a client is set, or
		// namespace is missing, so start in namespace mode without a namespace uses up all 20
		// retries on this check.
		if ((zookeepers == null&&zookeeperClient==null) || namespace == null) {
			logger.info("can not register to JDNS without zookeepers and namespace");
			return false;
		}

		try {
			logger.info("registering with namespace: " + namespace);
			// Created once and kept, so retries and unregister use the same cluster handle;
			// RegisterFactory also shares the underlying registry client with others on the same
			// cluster.
			if (serverCluster == null) {
				RegisterClient  registerClient;

				if(zookeeperClient!=null){
					registerClient=RegisterFactory.getRegisterClient(zookeeperClient);
				}else {
					registerClient = RegisterFactory.getRegisterClient(zookeepers);
				}
				serverCluster = new ServerClusterImpl(registerClient, namespace);
			}
			// An exception from join is printed and turned into false, which makes start retry.
			serverCluster.join(server);
			logger.info(namespace + " registered.");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public void unregister() {
		// Nothing was registered, so there is nothing to remove.
		if (serverCluster == null) {
			logger.info("can't find register information");
			return;
		}

		try {
			logger.info("removing register information of service " + namespace);
			serverCluster.leave(server);
			// Waits 3 seconds after leaving the cluster, so stop closes the server only after this
			// pause.
			Thread.sleep(3000);
			logger.info("register information removed !");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Logged after a successful start in either mode; namespace mode shows the ZookeeperClient
	 * instead of the server string when one is set.
	 */
	private void printServerInfo(){
		logger.info("===============================================================");
		logger.info("          RPC Server Started !                                 ");
		logger.info("                                                               ");
		
		if(useNameSpace){
			logger.info("  namespace : "+namespace);
			logger.info("  address   : "+host+":"+port);

			if(zookeeperClient!=null){
				logger.info("  zkClient  : "+zookeeperClient);
			}else {
				logger.info("  zookeepers: " + zookeepers);
			}

		}
		else {
			logger.info("  run at standalone mode: "+host+":"+port);			
		}
		logger.info("  processor : "+processor.getClass().getCanonicalName());
		logger.info("  protocol  : "+protocol);
		logger.info("  maxThreadsPoolSize  : "+maxThreadsPoolSize);
		logger.info("  selectorThreads     : "+selectorThreads);
		logger.info("                                                 (^ω^) acme.example  ");
		logger.info("===============================================================");
	}
}
