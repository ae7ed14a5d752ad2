package com.jd.jim.cli;

import com.jd.jim.cli.callgraph.CallGraphProcessor;
import com.jd.jim.cli.config.ClientConfig;
import com.jd.jim.cli.config.Topology;
import com.jd.jim.cli.config.client.ConfigClient;
import com.jd.jim.cli.config.client.ConfigExceptionHandler;
import com.jd.jim.cli.config.client.ConfigLongPollingClientFactory;
import com.jd.jim.cli.config.client.ConfigServerData;
import com.jd.jim.cli.config.client.ConfigWatcher;
import com.jd.jim.cli.driver.ConnectionFactoryBuilder;
import com.jd.jim.cli.driver.spi.ConnectionFactory;
import com.jd.jim.cli.monitor.MonitorPostProcessor;
import com.jd.jim.cli.shard.KeyShardEncoder;
import com.jd.jim.cli.shard.Shard;
import com.jd.jim.cli.shard.policy.TopologicalShardPolicy;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A factory class used to create a reloadable jim client,
 * which allows to dynamically update the configuration.
 */
public class ReloadableJimClientFactory extends JimClientFactory {
    private static final Logger logger = LoggerFactory.getLogger(ReloadableJimClientFactory.class);
    private static final Pattern jimUrlPattern = Pattern.compile("jim://(\\d+)/(\\d+)");
    // Shared by all instances of ReloadableJimClientFactory within the current process
    private static final ConfigLongPollingClientFactory configClientFactory = new ConfigLongPollingClientFactory();

    /**
     * Counted down in getClient's finally on success and on failure, so watcher callbacks never
     * run against a Cluster that is still being built. After a failure, clear has already set
     * destroyed, so those callbacks return false.
     */
    private final CountDownLatch initLatch = new CountDownLatch(1);
    private String jimUrl;

    public void setJimUrl(String jimUrl) {
        // Trimmed because getJimUrlIndex matches the whole string, and any surrounding whitespace
        // would make it throw.
        this.jimUrl = StringUtils.trim(jimUrl);
    }

    private String configId = "0"; //配置标识，与jimUrl一起确定共享的Cluster实例

    /**
     * Set the config id sent to the config server.
     * Factories with the same jimUrl and configId share the same instance of Cluster,
     * which is obtained by calling {@link #getClient()}
     *
     * @param configId config identifier
     */
    public void setConfigId(String configId) {
        // StringUtils.trim returns null for null, which would give the key "<jimUrl>/null".
        this.configId = StringUtils.trim(configId);
    }

    /**
     * used to execute mgets
     */
    protected Integer mgetThreadCoreSize;
    /**
     * Overrides the pool sizes from clientConfig only when both this and mgetThreadCoreSize are
     * non-null.
     */
    protected Integer mgetThreadMaxSize;

    public void setMgetThreadCoreSize(Integer mgetThreadCoreSize) {
        this.mgetThreadCoreSize = mgetThreadCoreSize;
    }

    public void setMgetThreadMaxSize(Integer mgetThreadMaxSize) {
        this.mgetThreadMaxSize = mgetThreadMaxSize;
    }

    /**
     * Created lazily by init from the shared long-polling factory unless setConfigClient injected
     * one; clear closes it in either case.
     */
    private ConfigClient configClient;
    private ConfigExceptionHandler configExceptionHandler;

    /**
     * Maps "jimUrl/configId" to its Cluster. Check-and-insert and removal are done while
     * synchronized on this map object.
     */
    private ConcurrentHashMap<String, Cluster> clusterHolder = ClusterHolder.get();
    /**
     * Set once this factory has called ClusterHolder.use, so it registers at most once and clear
     * knows whether to release.
     */
    private boolean usesCluster;

    /**
     * Get an instance of Cluster based on jimUrl and configId.
     * The Cluster is destroyed when the last factory that uses it is cleared.
     *
     * @return Cluster based on jimUrl and configId
     */
    @Override
    public Cluster getClient() {
        if (destroyed.get()) {
            throw new UnsupportedOperationException("The factory has been destroyed and can no longer create client.");
        }

        String uniqueIdentifier = jimUrl + "/" + configId;//同一个JIM集群的不同配置标识，会产生不同的Cluster实例。
        try {
            client = clusterHolder.get(uniqueIdentifier);
            // Fast path: a cached Cluster that this factory has already registered is returned
            // without locking. A cached but unregistered one still takes the lock so it can be
            // registered.
            if (client == null || !usesCluster) {
                // 存放Map里面，是为了相同的jimUrl和configId返回相同的集群，节省资源
                synchronized (clusterHolder) {
                    // Re-read under the lock so that two threads racing past the fast path do not
                    // both build a Cluster.
                    if ((client = clusterHolder.get(uniqueIdentifier)) == null) {
                        // Starting from 5, this makes up to six init attempts before retryInit
                        // throws.
                        ConfigServerData cfsData = retryInit(5);
                        if (cfsData == null) {
                            throw new RuntimeException("Can't get metadata from cfs");
                        }
                        Topology currentTopology = cfsData.getCurrentTopology();
                        Topology tempTopology = cfsData.getTempTopology();
                        clientConfig = cfsData.getClientConfig();

                        // 需要密码但未配置时，使用jimUrl中的token
                        if (clientConfig.getNeedPass() && StringUtils.isEmpty(clientConfig.getAccessPass())) {
                            // A server that requires a password but sends none gets the URL's
                            // group 1 token instead.
                            clientConfig.setAccessPass(getJimUrlIndex(1));
                        }

                        KeyShardEncoder shardEncoder = new KeyShardEncoder(clientConfig.keyEncoding, clientConfig.useKeyTag);
                        ConnectionFactory connectionFactory = ConnectionFactoryBuilder.newInstance(true, clientConfig.poolConfig);
                        TopologicalShardPolicy<Shard> shardPolicy = createShardPolicy(clientConfig, currentTopology);

                        ThreadPoolExecutor multiShardExecutor;//用于多分片执行的线程池
                        if (mgetThreadMaxSize != null && mgetThreadCoreSize != null) {
                            // A SynchronousQueue holds no tasks, so once max threads are busy,
                            // further submissions go to the default rejection policy. Threads
                            // above the core size end after one idle minute.
                            multiShardExecutor = new ThreadPoolExecutor(mgetThreadCoreSize, mgetThreadMaxSize, 1,
                                    TimeUnit.MINUTES, new SynchronousQueue());
                        } else {
                            multiShardExecutor = new ThreadPoolExecutor(clientConfig.mgetThreadCoreSize,
                                    clientConfig.mgetThreadMaxSize, 1, TimeUnit.MINUTES, new SynchronousQueue());
                        }

                        client = new Cluster(connectionFactory, shardPolicy, shardEncoder, stringSerializer,
                                objectSerializer, multiShardExecutor);

                        // 更新备机拓扑
                        if (tempTopology != null && tempTopology.getShards() != null &&
                                tempTopology.getShards().size() != 0) {
                            // A standby policy is installed only when the temp topology has at
                            // least one shard.
                            TopologicalShardPolicy<Shard> standbyPolicy = createShardPolicy(clientConfig, tempTopology);
                            client.updateStandbyShard(standbyPolicy);
                        }
                        // 开启jimMetrics
                        if (clientConfig.getCollect() != null && clientConfig.getCollect()) {
                            // The space id here comes from the server data, whereas
                            // updateMonitorProcessor takes it from the URL's group 2.
                            MonitorPostProcessor monitorProcessor = new MonitorPostProcessor(
                                    getClientId(), cfsData.getSpaceId(), clientConfig.getCollecAddress());
                            client.setMonitorProcessor(monitorProcessor);
                        }
                        // 开启callGraph
                        if (clientConfig.getCallGraph() != null && clientConfig.getCallGraph()) {
                            CallGraphProcessor callGraphProcessor = new CallGraphProcessor(getJimUrlIndex(2), getClientId());
                            client.setCallGraphProcessor(callGraphProcessor);
                        }

                        // Runs only when the double-check found no entry, so the Cluster built
                        // here becomes the shared one.
                        clusterHolder.putIfAbsent(uniqueIdentifier, client);
                    }
                    // Registration happens whether this factory built the Cluster or found it
                    // already cached.
                    if (!usesCluster) {
                        usesCluster = true;
                        ClusterHolder.use(uniqueIdentifier);
                    }
                }
            }
        } catch (Exception e) {
            // Checked exceptions are wrapped, so callers only ever see a RuntimeException.
            logger.error("Jim-cli Init error,", e);
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new RuntimeException(e);
            }
        } finally {
            // A null client means the build failed; clear then releases the config client and sets
            // destroyed, so this factory cannot be used again.
            if (client == null) {//初始化失败时释放已创建的资源
                try {
                    clear();
                } catch (Exception ignore) {
                }
            }
            // The latch count is 1, so countdowns after the first have no effect.
            initLatch.countDown();
        }
        return client;
    }

    /*
    被外部和内部主动调用的方法
    */
    @Override
    public void clear() {
        // compareAndSet lets only the first clear do the teardown, even if clear is called
        // concurrently.
        if (destroyed.compareAndSet(false, true)) {
            if (client != null) {
                String uniqueIdentifier = jimUrl + "/" + configId;
                boolean shared;
                synchronized (clusterHolder) {
                    // The Cluster is kept only if this factory registered and release reports
                    // other users; otherwise its map entry is removed and it is destroyed below.
                    shared = usesCluster && ClusterHolder.release(uniqueIdentifier);
                    if (!shared && clusterHolder.get(uniqueIdentifier) != null) {
                        clusterHolder.remove(uniqueIdentifier);
                    }
                }
                if (!shared) {
                    // Destroyed outside the map lock, after the entry is gone, so no other factory
                    // can pick it up from the map.
                    client.destroy();
                }
            }
            if (configClient != null) {
                // Closed even when it was injected through setConfigClient.
                configClient.close();
            }
        }
    }

    /**
     * 重试初始化
     */
    public ConfigServerData retryInit(int retryTimes) {
        ConfigServerData configServerData = null;
        try {
            configServerData = init();
        } catch (Exception e) {
            try {
                // The delay in milliseconds for 5, 4, 3, 2, 1, 0 is 10, 10, 20, 30, 40, 50; an
                // interrupt during the sleep is swallowed.
                int time = (5 - retryTimes > 0 ? 5 - retryTimes : 1) * 10;
                Thread.sleep(time);
            } catch (InterruptedException e1) {
            }
            // The check comes after the sleep, so the final failure also waits 50 ms before
            // throwing with the last cause.
            if (retryTimes <= 0) {
                throw new RuntimeException("Access cfs error, ", e);
            }
            // Recursion depth is bounded by the initial retryTimes.
            --retryTimes;
            configServerData = retryInit(retryTimes);
        }
        return configServerData;
    }

    /**
     * 从jim-cfs读取拓扑等初始化信息
     *
     * @return ConfigServerData
     */
    public ConfigServerData init() {
        // These two lines sit outside the try, but retryInit catches any exception, so a malformed
        // URL is still attempted six times.
        String token = getJimUrlIndex(1);
        Long spaceId = Long.valueOf(getJimUrlIndex(2));
        try {
            if (configClient == null) {
                // Kept in the field, so retries reuse the same client instead of creating new
                // ones.
                configClient = configClientFactory.create();
            }
            // Each watcher callback waits for getClient to finish before it delegates to an update
            // method.
            ConfigServerData cfsData = configClient.init(getClientId(), spaceId, token, configId, new ConfigWatcher() {
                @Override
                public boolean onTopologyChanged(Topology topology, Long epoch) throws Exception {
                    // 等待getClient初始化完成
                    try {
                        // On interrupt, the callback logs and goes on without waiting, and the
                        // thread's interrupt flag stays cleared.
                        initLatch.await();
                    } catch (InterruptedException e) {
                        logger.error("Jim-cli countdownlatch interrupted");
                    }
                    return updateTopology(topology, epoch);
                }

                @Override
                public boolean onTempTopologyChanged(Topology tmpTopology) throws Exception {
                    // 等待getClient初始化完成
                    try {
                        initLatch.await();
                    } catch (InterruptedException e) {
                        logger.error("Jim-cli countdownlatch interrupted");
                    }
                    return updateTmpTopology(tmpTopology);
                }

                @Override
                public boolean onClientConfigChanged(ClientConfig clientConfig) throws Exception {
                    // 等待getClient初始化完成
                    try {
                        initLatch.await();
                    } catch (InterruptedException e) {
                        logger.error("Jim-cli countdownlatch interrupted");
                    }
                    return updateClientConfig(clientConfig);
                }

                @Override
                public void processException(Exception e) {
                    // Without a handler, exceptions reported by the config client are dropped.
                    if (configExceptionHandler != null) {
                        configExceptionHandler.processException(e);
                    }
                }
            });
            return cfsData;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Synchronized on the factory, so the three update methods never run at the same time.
     */
    private synchronized boolean updateTopology(Topology topology, Long epoch) {
        if (destroyed.get()) {
            return false;
        }
        try {
            // Uses the current clientConfig field, which updateClientConfig replaces on success.
            TopologicalShardPolicy<Shard> newShardPolicy = createShardPolicy(clientConfig, topology);
            client.updateShard(newShardPolicy, true);
            return true;
        } catch (Exception ex) {
            logger.error("Update new topology error.", ex);
        }
        return false;
    }

    private synchronized boolean updateTmpTopology(Topology tmpTopology) {
        if (destroyed.get()) {
            return false;
        }
        try {
            TopologicalShardPolicy<Shard> newStandbyPolicy = createShardPolicy(clientConfig, tmpTopology);
            client.updateStandbyShard(newStandbyPolicy);
            return true;
        } catch (Exception ex) {
            logger.error("Update new tmpTopology error.", ex);
        }
        return false;
    }

    /**
     * The parameter shadows the field. The field is assigned only after every step succeeds; on an
     * exception it keeps the previous config, false is returned, and steps already applied remain.
     */
    private synchronized boolean updateClientConfig(ClientConfig clientConfig) {
        if (destroyed.get()) {
            return false;
        }
        try {
            // Also locks the Cluster while its shard policies and processors are swapped.
            synchronized (client) {
                TopologicalShardPolicy<Shard> shardPolicy = client.getShardPolicy();
                // 更新分片信息
                // 需要密码但未配置时，使用jimUrl中的token
                if (clientConfig.getNeedPass() && StringUtils.isEmpty(clientConfig.getAccessPass())) {
                    clientConfig.setAccessPass(getJimUrlIndex(1));
                }
                if (shardPolicy != null) {
                    // Rebuilt from the existing topology, so only the config-derived settings
                    // change, not the shard layout.
                    TopologicalShardPolicy<Shard> newShardPolicy = createShardPolicy(clientConfig, shardPolicy.getTopology());
                    client.updateShard(newShardPolicy, false);
                }
                TopologicalShardPolicy<Shard> standbyPolicy = client.getStandbyShardPolicy();
                if (standbyPolicy != null) {
                    // The standby policy is rebuilt only if one was installed, at startup or by
                    // updateTmpTopology.
                    TopologicalShardPolicy<Shard> newStandbyPolicy = createShardPolicy(clientConfig, standbyPolicy.getTopology());
                    client.updateStandbyShard(newStandbyPolicy);
                }
                // 更新monitorProcessor：开启或关闭
                updateMonitorProcessor(clientConfig);
                // 更新CallGraphProcessor：开启或关闭
                updateCallGraphProcessor(clientConfig);
            }
            this.clientConfig = clientConfig;
            return true;
        } catch (Exception ex) {
            logger.error("Update new client config error.", ex);
        }
        return false;
    }

    private String getJimUrlIndex(int index) {
        Matcher m = jimUrlPattern.matcher(jimUrl);
        if (!m.matches()) {
            throw new IllegalArgumentException("JimUrl format is not valid:" + jimUrl);
        }
        // Callers pass only 1 (the token) or 2 (the space id).
        return m.group(index);
    }

    /**
     * 根据collect开关开启或关闭jim-metrics
     *
     * @param clientConfig {collect}
     */
    private void updateMonitorProcessor(ClientConfig clientConfig) {
        // A null flag counts as off.
        boolean collect = Boolean.TRUE.equals(clientConfig.getCollect());
        // 开启：原始为空，新配置为开启
        if (client.monitorProcessor == null && collect) {
            MonitorPostProcessor monitorPostProcessor = new MonitorPostProcessor(
                    getClientId(), Long.valueOf(getJimUrlIndex(2)), clientConfig.getCollecAddress());
            client.monitorProcessor = monitorPostProcessor;
        }
        // 关闭：原始不为空，新配置为关闭
        if (client.monitorProcessor != null && !collect) {
            // The processor is destroyed before its reference is cleared.
            client.monitorProcessor.destroy();
            client.monitorProcessor = null;
        }
    }

    private void updateCallGraphProcessor(ClientConfig clientConfig) {
        boolean callGraph = Boolean.TRUE.equals(clientConfig.getCallGraph());
        // Decides whether a processor being switched off is destroyed or just dropped.
        boolean callGraphHbOff = Boolean.TRUE.equals(clientConfig.getCallGraphHbOff());
        // 开启
        if (client.callGraphProcessor == null && callGraph) {
            CallGraphProcessor callGraphProcessor = new CallGraphProcessor(getJimUrlIndex(2), getClientId());
            client.callGraphProcessor = callGraphProcessor;
        }
        // 关闭
        if (client.callGraphProcessor != null && !callGraph) {
            if (callGraphHbOff) {//先停心跳信息
                client.callGraphProcessor.destroy();
            }
            // The reference is cleared in both cases, so a later enable creates a fresh processor.
            client.callGraphProcessor = null;
        }
    }

    public void setConfigClient(ConfigClient configClient) {
        // Takes effect only if set before init runs; otherwise init creates its own client.
        this.configClient = configClient;
    }

    public void setConfigExceptionHandler(ConfigExceptionHandler configExceptionHandler) {
        // Receives exceptions that the config client reports through the watcher; may be null.
        this.configExceptionHandler = configExceptionHandler;
    }
}
