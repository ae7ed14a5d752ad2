/*
 * Collects server settings through chained setters and turns them into an RPCServer that is not
 * yet started. build requires a port and a service implementation, then takes a TProcessor either
 * from setProcessor or by reflection from the implementation's generated Iface interface. It
 * copies every setting onto the new server. Unlike the client builder, most setters store nulls
 * and zeros as given, and the default protocol here is the compact one.
 */
package com.jd.soa;

import com.jd.thriftzookeeper.client.ZookeeperClient;

import java.lang.reflect.Constructor;

import org.apache.log4j.Logger;
import org.apache.thrift.TProcessor;

/**
 *  RPCServer创建器
 *
 */
public class RPCServerBuilder<Iface> {
	//是否使用命名空间方式启动
	private boolean useNameSpace = false;
	//服务命名
	private String namespace = null;
	//服务IP
	private String host = null;
	//服务端口
	private int port = 0;
	//服务协议
	private String protocol = COMPACT_PROTOCOL;
	//ZK列表
	private String zookeepers = null;
	//ZK对象，覆盖zookeepers
    private ZookeeperClient zookeeperClient=null;
	//服务实现
	private Iface impl = null;
	//服务中继对象
	private TProcessor processor = null;
	//logger
	private static Logger logger=Logger.getLogger(RPCServerBuilder.class);

	public boolean isUseNameSpace() {
		return useNameSpace;
	}

	public RPCServerBuilder<Iface> setUseNameSpace(boolean useNameSpace) {
		this.useNameSpace = useNameSpace;
		return this;
	}

	public String getNamespace() {
		return namespace;
	}

	public RPCServerBuilder<Iface> setNamespace(String namespace) {
		this.namespace = namespace;
		return this;
	}

	public String getHost() {
		return host;
	}

	public RPCServerBuilder<Iface> setHost(String host) {
		this.host = host;
		return this;
	}

	public int getPort() {
		return port;
	}

	public RPCServerBuilder<Iface> setPort(int port) {
		this.port = port;
		return this;
	}

	public String getZookeepers() {
		return zookeepers;
	}

	public RPCServerBuilder<Iface> setZookeepers(String zookeepers) {
		this.zookeepers = zookeepers;
		return this;
	}

    public ZookeeperClient getZookeeperClient() {
		return zookeeperClient;
	}

    public void setZookeeperClient(ZookeeperClient zookeeperClient) {
		this.zookeeperClient=zookeeperClient;
	}

	public Iface getImpl() {
		return impl;
	}

	public RPCServerBuilder<Iface> setImpl(Iface impl) {
		this.impl = impl;
		return this;
	}

	public RPCServerBuilder<Iface> setProcessor(TProcessor processor){
		this.processor=processor;
		return this;
	}

	public String getProtocol() {
		return protocol;
	}

	public RPCServerBuilder<Iface> setProtocol(String protocol) {
		if (protocol != null && !protocol.isEmpty()) {
			this.protocol = protocol;
		}
		return this;
	}

	@SuppressWarnings("unchecked")
    private TProcessor getProcessor(){
		if(processor!=null){
			return processor;
		}

		if (impl == null){
			return null;
		}
							
		//获取Iface
		Class<?>[] intfArray=impl.getClass().getInterfaces();
		// getInterfaces lists only interfaces declared directly on the implementation's class, not
		// those inherited from superclasses.
		for(Class<?> intf:intfArray){
			String intfName=intf.getCanonicalName();
			
			//寻找Iface接口
			if(intfName.endsWith(".Iface")){
				logger.info("Iface class: "+intfName);

				//构造processor
				try {
					String classNameString=intfName.replace(".Iface", "$Processor");
					logger.info("processor class: "+classNameString);

					Class<?> processorClass=Class.forName(classNameString);

					// Needs a public constructor taking exactly the Iface type, into which the
					// implementation is passed as the service handler.
					Constructor constructor=processorClass.getConstructor(intf);

					return (TProcessor) constructor.newInstance(impl);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}				
			}
		}							

		logger.error("impl does not implements .Iface: "+impl);
		return null;
	}

	public RPCServer build() {

		// 0 means unset, since setPort stores any value as given.
		if (port == 0) {
			logger.error("port must be set.");
			return null;
		}

		if (impl == null) {
			logger.error("impl field must be set.");
			return null;
		}

		//设置processor
		TProcessor processor=getProcessor();

		logger.info("use processor: "+processor);

		RPCServer<Iface> server=new RPCServer<Iface>();

		//给server赋值
		server.setHost(host);

		server.setPort(port);

		server.setNamespace(namespace);

		server.setZookeepers(zookeepers);

        server.setZookeeperClient(zookeeperClient);

		server.setProcessor(processor);

		server.setProtocol(protocol);

		server.setUseNameSpace(useNameSpace);
		
		return server;
	}

	//COMPACT_PROTOCOL
	public static final String COMPACT_PROTOCOL="TCompactProtocol";

	//BINARY_PROTOCOL
	public static final String BINARY_PROTOCOL="TBinaryProtocol";
}
