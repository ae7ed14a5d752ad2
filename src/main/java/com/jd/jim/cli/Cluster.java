/*
 * Routes commands for a sharded key-value client. For each key, shardEncoder extracts a route key,
 * and the current shardPolicy maps it to a Shard, which runs an Operation on a Connection from
 * connectionFactory. del and mSet group keys by shard and run one call per group; mGet runs those
 * groups in parallel on multiShardExecutor. Set-algebra and evalsha calls need all their keys to
 * share one route key. On a first SlotsMovedException a call promotes the standby policy through
 * processRedirect and retries once, with the atSlotsMovedException flag blocking nested redirects.
 * updateShard swaps policies, resizes the pool, adjusts the local string cache and destroys pools
 * of nodes that left the topology.
 */
package com.jd.jim.cli;

import com.jd.jim.cli.config.ClientConfig;
import com.jd.jim.cli.driver.Node;
import com.jd.jim.cli.driver.exception.ConnectionTimeoutException;
import com.jd.jim.cli.driver.exception.SlotsMovedException;
import com.jd.jim.cli.driver.spi.Connection;
import com.jd.jim.cli.driver.spi.ConnectionFactory;
import com.jd.jim.cli.driver.types.KeyScanResult;
import com.jd.jim.cli.driver.types.ScanOptions;
import com.jd.jim.cli.driver.util.Assert;
import com.jd.jim.cli.monitor.MonitorPostProcessor;
import com.jd.jim.cli.redis.util.JedisByteHashMap;
import com.jd.jim.cli.serializer.Serializer;
import com.jd.jim.cli.shard.KeyShardEncoder;
import com.jd.jim.cli.shard.Shard;
import com.jd.jim.cli.shard.policy.TopologicalShardPolicy;
import com.jd.jim.cli.util.SerializationUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 客户端功能类
 *
 */
public class Cluster extends AbstractSyncReplClient {

    /**
     * Used only by the constructor's cache-setup failure and by destroy.
     */
    private final static Logger logger = LoggerFactory.getLogger(Cluster.class);
    /**
     * key的路由计算策略
     */
    protected volatile KeyShardEncoder shardEncoder;
    /**
     * 当前的拓扑策略
     */
    protected volatile TopologicalShardPolicy<Shard> shardPolicy;

    /**
     * 临时的拓补策略
     */
    protected volatile TopologicalShardPolicy<Shard> standbyShardPolicy;

    /**
     * 多shard操作的线程池
     */
    protected final ThreadPoolExecutor multiShardExecutor;

    /**
     * Local cache consulted only by get(String). It stays null if the constructor's CacheManager
     * creation throws. In that case get skips caching and updateShard's cache step ends in its
     * swallowing catch. updateShard may replace this instance, so it is volatile for readers on
     * other threads.
     */
    private volatile CacheManager cacheManager;

    /**
     * Scan cursors take the form "bucket-cursorWithinBucket", two decimal numbers joined by a
     * hyphen. For example, "3-120" selects bucket 3 and resumes that bucket at cursor 120.
     */
    private static final String cursorPatternStr = "^([0-9]+)-([0-9]+)$";


    /**
     * Default multi-shard pool: 128 core threads, an unbounded maximum, a one-minute keep-alive
     * for extra threads, and a SynchronousQueue. Because the queue holds nothing, each submission
     * goes straight to an idle thread or starts a new one. A burst of parallel mGet groups
     * therefore never waits in a queue.
     */
    public Cluster(ConnectionFactory connectionFactory, TopologicalShardPolicy<Shard> shardPolicy,KeyShardEncoder shardEncoder ,Serializer<String> stringSerializer, Serializer<Object> objSerializer) {
        this(connectionFactory,shardPolicy,shardEncoder,stringSerializer,objSerializer,
             new ThreadPoolExecutor(128, Integer.MAX_VALUE, 1, TimeUnit.MINUTES, new SynchronousQueue<Runnable>()));
    }

    /**
     * shardPolicy is required. A null shardEncoder is replaced by a KeyShardEncoder built with two
     * nulls. Local-cache setup failures are absorbed, so construction still succeeds without a
     * cache.
     */
    public Cluster(ConnectionFactory connectionFactory, TopologicalShardPolicy<Shard> shardPolicy,KeyShardEncoder shardEncoder ,Serializer<String> stringSerializer, Serializer<Object> objSerializer, ThreadPoolExecutor multiShardExecutor) {
        super(connectionFactory,stringSerializer, objSerializer);
        Assert.notNull(shardPolicy, "The shardPolicy argument is required; it must not be null.");
        this.shardPolicy = shardPolicy;
        // Every routing call dereferences shardEncoder, so it is never left null after
        // construction.
        this.shardEncoder = (shardEncoder == null ? new KeyShardEncoder(null,null):shardEncoder);
        this.multiShardExecutor = multiShardExecutor;
        try {
            // A CacheManager is built even when useLocalCache is false, because updateShard later
            // reads its useLocalCache flag and config to decide whether to rebuild.
            boolean useLocalCache = shardPolicy.getClientConfig().useLocalCache;
            ClientConfig.LocalCacheConfig localCacheConfig = shardPolicy.getClientConfig().localCacheConfig;
            this.cacheManager = new CacheManager(useLocalCache,localCacheConfig);
        } catch (Exception e) {
            // Logged only at debug level, and cacheManager stays null.
            logger.debug("open local cache error!!!", e);
        }
    }

    /**
     * Returns a new pipeline bound to this cluster on each call. Nothing is shared between
     * pipelines here.
     */
    public PipelineClient pipelineClient(){
        return new PipelineClient(this);
    }

    /**
     * Binds the transaction to one key and this cluster. Which shard the transaction uses is
     * decided by TransactionClient from that key.
     */
    public TransactionClient transactionClient(byte[] key){
        return new TransactionClient(key,this);
    }

    /**
     * 更新客户端所使用的shard信息
     *
     * @param newPolicy     新的shard策略
     * @param clearStandby  是否清楚候选的拓补策略
     */
    public synchronized void updateShard(TopologicalShardPolicy<Shard> newPolicy, boolean clearStandby) {
        // The old policy is kept because the final step compares its nodes with the new policy's
        // nodes. The synchronized modifier serializes this with updateStandbyShard and
        // processRedirect. Routing methods read shardPolicy without locking and see the new value
        // through the volatile field as soon as it is assigned.
        TopologicalShardPolicy<Shard> oldPolicy = this.shardPolicy;
        this.shardPolicy = newPolicy;
        // processRedirect passes true, so a promoted standby is consumed and a later
        // SlotsMovedException will not re-apply it. With false, a previously registered standby
        // survives for a future redirect.
        if (clearStandby) {
            this.standbyShardPolicy = null;
        }
        // Pool config, thread sizes and local cache are each updated in their own try block with
        // exceptions swallowed. A failure in one step still lets the later steps and the node
        // cleanup run.
        try {
            this.connectionFactory.updateConfig(newPolicy.getClientConfig().poolConfig);
        }catch (Exception ex){}

        try {
            // Both sizes come from the new client config. If ThreadPoolExecutor rejects a
            // core/maximum combination with IllegalArgumentException, the exception is swallowed
            // and only whatever setter already succeeded stays applied.
            this.multiShardExecutor.setCorePoolSize(newPolicy.getClientConfig().getMgetThreadCoreSize());
            this.multiShardExecutor.setMaximumPoolSize(newPolicy.getClientConfig().getMgetThreadMaxSize());
        }catch (Exception ex){}

        // Cache transitions: enabled to disabled clears the old manager's contents but keeps the
        // same instance in the field. A switch to enabled, or a change in expire or maxMemory,
        // builds a new CacheManager and then clears the old one. Otherwise only a changed prefix
        // reference is pushed into the existing manager.
        try{
            CacheManager oldCacheManager = this.cacheManager;

            boolean useLocalCache = newPolicy.getClientConfig().useLocalCache;

            boolean oldUseLocalCache = oldCacheManager.useLocalCache;

            // For example, old useLocalCache true and new false takes this branch. Old false and
            // new false takes neither branch, leaving the manager untouched.
            if (oldUseLocalCache && !useLocalCache) {
                oldCacheManager.clear();
            }else if(useLocalCache){

                ClientConfig.LocalCacheConfig oldCfg = oldCacheManager.getLocalCacheConfig();

                ClientConfig.LocalCacheConfig newCfg = newPolicy.getClientConfig().localCacheConfig;

                // For example, expire unchanged but maxMemory changed rebuilds the manager. If
                // both are unchanged and caching was already on, control falls to the prefix
                // comparison.
                if(!(oldUseLocalCache) || newCfg.expire !=oldCfg.expire || newCfg.maxMemory !=oldCfg.maxMemory){
                    ClientConfig.LocalCacheConfig localCacheConfig = newPolicy.getClientConfig().localCacheConfig;
                    // The new manager is published before the old one is cleared, so concurrent
                    // get calls move to the fresh instance while the old one is emptied.
                    this.cacheManager = new CacheManager(useLocalCache,localCacheConfig);
                    oldCacheManager.clear();
                }else if(newCfg.keyPrefixs != oldCfg.keyPrefixs){
                    this.cacheManager.setHotkeyPrefix(newCfg.keyPrefixs);
                }
            }
        }catch (Exception ignore){}

        //销毁连接池
        Set<Shard> oldShards = oldPolicy.getUniqueShardInfo();
        // Node sets are gathered across each policy's unique shards, deduplicated by Node
        // equality. A node in the old topology but not the new one has its connections destroyed,
        // and shared nodes keep their pools. For example, old nodes {A,B} and new nodes {B,C}
        // destroy only A.
        Set<Shard> newShards = newPolicy.getUniqueShardInfo();
        Set<Node> oldNodes = new HashSet<Node>();
        Set<Node> newNodes = new HashSet<Node>();
        for(Shard shard : oldShards){
            oldNodes.addAll(shard.getUniqueNodes());
        }
        for(Shard shard : newShards){
            newNodes.addAll(shard.getUniqueNodes());
        }
        for(Node n:oldNodes){
            if(!newNodes.contains(n) ){
                // This runs after shardPolicy already points at the new policy, so new calls no
                // longer route to n when its pool is torn down.
                this.connectionFactory.destroy(n);
            }
        }
    }

    /**
     * 更新备用的拓补信息
     */
    public synchronized void updateStandbyShard(TopologicalShardPolicy<Shard> newStandbyPolicy) {
        // Only records the candidate. It takes effect when the next SlotsMovedException triggers
        // processRedirect, or is discarded by updateShard(..., true).
        this.standbyShardPolicy = newStandbyPolicy;
    }

    /**
     * Called from the catch blocks below with atSlotsMovedException already set. With no standby
     * it returns, and the caller's retry runs against the unchanged current policy. Otherwise the
     * standby is promoted and cleared in one synchronized step.
     */
    @Override
    protected synchronized void processRedirect() {
        if(this.standbyShardPolicy == null){
            return;
        }
        updateShard(this.standbyShardPolicy,true);
    }

    /**
     * 获取当前的拓补策略
     */
    public  TopologicalShardPolicy<Shard> getShardPolicy(){
        // A volatile read. Callers may see a newer policy on the next call if updateShard runs in
        // between.
        return this.shardPolicy ;
    }

    /**
     * Null until updateStandbyShard is called, and null again after a redirect or updateShard(...,
     * true) consumes it.
     */
    public TopologicalShardPolicy<Shard> getStandbyShardPolicy(){
        return this.standbyShardPolicy ;
    }

    /**
     * 释放连接池及连接
     */
    public void destroy() {
    	// Teardown order: the executor is shut down first, then the connection factory, then the
    	// monitor. After shutdown the executor rejects new tasks, so a later mGet fails at submit.
    	// Factory destroy errors are swallowed so the monitor is still destroyed and nulled.
    	logger.info("cluster destroyed!!!");
        this.multiShardExecutor.shutdown();
        if(this.connectionFactory != null)
            try {
                this.connectionFactory.destroy();
            }catch (Exception ex){
            }
        if(this.monitorProcessor != null){
            this.monitorProcessor.destroy();
            this.monitorProcessor = null;
        }
    }

    /**
     * Single-shard routing. The first key's route key is the reference, and every further key must
     * extract the same route key, otherwise UnsupportedOperationException is thrown. With all keys
     * matching, the shard is chosen from the first key alone by the current policy.
     */
    @Override
    protected OperationExecutor getExecutor(byte[]... keys){
        if(keys== null || keys.length == 0){
            return null;
        }
        byte[] routeKey = shardEncoder.extractRouteKey(keys[0]);
        if(keys.length>1){
            for (int index = 1; index < keys.length; index++) {
                byte[] extractRouteKey = shardEncoder.extractRouteKey(keys[index]);
                // Route keys are compared as Strings decoded with the platform default charset, so
                // byte content rather than array identity decides equality.
                if (!StringUtils.equals(new String(extractRouteKey), new String(routeKey))) {
                    throw new UnsupportedOperationException("Only support single key or use same hashTag");
                }
            }
        }
        return shardPolicy.getShardInfo(routeKey);
    }

    @Override
    protected OperationExecutor getExecutor(String... keys){
        if(keys== null || keys.length == 0){
            return null;
        }
        byte[] routeKey = shardEncoder.extractRouteKey(keys[0]);
        if(keys.length>1){
            for (int index = 1; index < keys.length; index++) {
                byte[] extractRouteKey = shardEncoder.extractRouteKey(keys[index]);
                if (!StringUtils.equals(new String(extractRouteKey), new String(routeKey))) {
                    throw new UnsupportedOperationException("Only support single key or use same hashTag");
                }
            }
        }
        return shardPolicy.getShardInfo(routeKey);
    }

    /**
     * 根据key的路由分区情况,将转化为 按照实例端对于的key列表
     */
    protected Map<OperationExecutor,Map<Integer,byte[]>> toExecutorKeysMap(final byte[][] keys){
        // Groups keys by their shard, keyed by executor identity, so grouping relies on the policy
        // returning one Shard instance per shard. Each key keeps its input index. For example,
        // keys [k0,k1,k2] with k0 and k2 on S1 and k1 on S2 give {S1:{0:k0,2:k2}, S2:{1:k1}}.
        // Duplicate keys stay as separate indexed entries.
        Map<OperationExecutor,Map<Integer,byte[]>> partitions = new IdentityHashMap<OperationExecutor,Map<Integer,byte[]>>(keys.length);
        int len = keys.length;
        for(int i=0;i<len;i++){
            // Each key is routed alone, so the same-route-key check in getExecutor never fails
            // here.
            OperationExecutor executor = getExecutor(keys[i]);
            // The inner map is a HashMap, so iteration order within a group is not input order.
            // Callers keep each group's indexes and keys paired rather than relying on order.
            Map<Integer,byte[]> ownedKeys = partitions.get(executor);
            if(ownedKeys== null){
                ownedKeys = new HashMap<Integer,byte[]>();
                partitions.put(executor,ownedKeys);
            }
            ownedKeys.put(i,keys[i]);
        }
        return partitions;
    }

    /**
     * 根据key的路由分区情况,将转化为 按照实例端对于的key列表
     */
    protected Map<OperationExecutor,Map<Integer,String>> toExecutorKeysMap(final String[] keys){
        // String counterpart of the byte[] grouping: keys are grouped by shard identity and stored
        // under their input index, so results and errors can be mapped back to positions.
        Map<OperationExecutor,Map<Integer,String>> partitions = new IdentityHashMap<OperationExecutor,Map<Integer,String>>(keys.length);
        int len = keys.length;
        for(int i=0;i<len;i++){
            OperationExecutor executor = getExecutor(keys[i]);
            Map<Integer,String> ownedKeys = partitions.get(executor);
            if(ownedKeys== null){
                ownedKeys = new HashMap<Integer,String>();
                partitions.put(executor,ownedKeys);
            }
            ownedKeys.put(i,keys[i]);
        }
        return partitions;
    }

    /**
     * Groups entries by shard for mSet. The inner HashMap keys on byte[], which compares by array
     * identity, so each original array reference is stored unchanged. mSet's error bookkeeping
     * relies on those same references.
     */
    protected Map<OperationExecutor,Map<byte[],byte[]>> toExecutorTupleMap(final Set<Map.Entry<byte[],byte[]>> entrys){
        Map<OperationExecutor,Map<byte[],byte[]>> partitions = new IdentityHashMap<OperationExecutor,Map<byte[],byte[]>>();
        for (Map.Entry<byte[], byte[]> entry : entrys) {
            OperationExecutor executor = getExecutor(entry.getKey());
            Map<byte[],byte[]> ownedKeys = partitions.get(executor);
            if(ownedKeys== null){
                ownedKeys = new HashMap<byte[],byte[]>();
                partitions.put(executor,ownedKeys);
            }
            ownedKeys.put(entry.getKey(),entry.getValue());
        }
        return partitions;
    }

    /**
     * Groups String pairs by shard. Because the source is a map's entry set, keys are already
     * distinct and no entry overwrites another.
     */
    protected Map<OperationExecutor,Map<String,String>> toExecutorStringTupleMap(final Set<Map.Entry<String,String>> entrys){
        Map<OperationExecutor,Map<String,String>> partitions = new IdentityHashMap<OperationExecutor,Map<String,String>>();
        for (Map.Entry<String, String> entry : entrys) {
            OperationExecutor executor = getExecutor(entry.getKey());
            Map<String,String> ownedKeys = partitions.get(executor);
            if(ownedKeys== null){
                ownedKeys = new HashMap<String,String>();
                partitions.put(executor,ownedKeys);
            }
            ownedKeys.put(entry.getKey(),entry.getValue());
        }
        return partitions;
    }

    /**
     * Deletes group by group, one after another, and sums the counts each group reports. A failing
     * group does not stop the others. Its keys and cause are collected, and after the loop a
     * MultiKeysException lists the keys from successful groups plus one error per failed group.
     */
    @Override
    public Long del(final byte[]... keys) throws MultiKeysException {
        Map<OperationExecutor,Map<Integer,byte[]>> partitions = toExecutorKeysMap(keys);
        // Running total of counts returned by successful groups, including groups retried after a
        // redirect.
        Long retVal = new Long(0);
        Map<Integer,byte[]> errKeys = null;
        List<MultiKeysException.MultiKeysError<byte[]>> errors = null;
        for(final Map.Entry<OperationExecutor,Map<Integer,byte[]>> partition : partitions.entrySet()){
            final long startTime = getStartTimeStamp();
            try{
                Long rs = partition.getKey().executeWrite(connectionFactory, new Operation<Long>() {
                    public Long doOp(final Connection conn) {
                        // The zero-length array only supplies the type, so toArray allocates one
                        // sized to the group.
                        return conn.del(partition.getValue().values().toArray(new byte[0][0]));
                    }
                });
                postProcessOperation(JimCommand.DEL.lowerName,MonitorPostProcessor.OperationResultType.SUCCESS,startTime);
                retVal+=rs;
            }catch(Exception ex){
                // Only the first SlotsMovedException in a call chain redirects. In the nested call
                // the flag is already true, so a second SlotsMovedException falls to the error
                // branch instead of redirecting again.
                if(ex instanceof SlotsMovedException && !this.isAtSlotsMovedException()){
                    try{
                        this.atSlotsMovedException.set(true);
                        this.processRedirect();
                        // Re-runs del on just this group's keys, which re-groups them under the
                        // promoted policy. A MultiKeysException from that nested call propagates
                        // out of this loop, and the finally block still clears the flag.
                        retVal+=del(partition.getValue().values().toArray(new byte[0][0]));
                    }finally{
                        this.atSlotsMovedException.set(false);
                    }
                }else {
                    if (ex instanceof ConnectionTimeoutException) {
                        postProcessOperation(JimCommand.DEL.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
                    } else {
                        postProcessOperation(JimCommand.DEL.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
                    }

                    // Error structures are created lazily, so a fully successful call allocates
                    // nothing and errKeys == null means no failures.
                    if(errKeys == null){
                        errKeys = new HashMap<Integer,byte[]>();
                        errors = new ArrayList<MultiKeysException.MultiKeysError<byte[]>>();
                    }
                    errKeys.putAll(partition.getValue());
                    // Executors returned by the policy are Shards, so the cast gives the shard
                    // name recorded with the failed keys.
                    errors.add(new MultiKeysException.MultiKeysError<byte[]>(((Shard) partition.getKey()).getName(),partition.getValue().values(),ex));
                }
            }
        }
        // Successful keys are rebuilt from input positions not in errKeys. For example, keys
        // [a,b,c] with b's shard failing give errKeys {1:b} and completedKeys [a,c].
        if(errKeys!= null){
            List<byte[]> completedKeys = new ArrayList<byte[]>();
            Set<Integer> errIndexs = errKeys.keySet();
            int len = keys.length;
            for(int i=0;i<len;i++){
                if(!errIndexs.contains(i)){
                    completedKeys.add(keys[i]);
                }
            }
            throw new MultiKeysException("multi binary key del error.",new MultiKeysException.MultiKeysExceptionTrace<byte[]>(completedKeys,errors));
        }
        return retVal;
    }

    /**
     * String counterpart of the binary del: the same per-group loop, redirect retry and
     * MultiKeysException reporting, with keys serialized per group.
     */
    @Override
    public Long del(final String... keys) throws MultiKeysException {
        Map<OperationExecutor,Map<Integer,String>> partitions = toExecutorKeysMap(keys);
        Long retVal = new Long(0);
        Map<Integer,String> errKeys = null;
        List<MultiKeysException.MultiKeysError<String>> errors = null;
        for(final Map.Entry<OperationExecutor,Map<Integer,String>> partition : partitions.entrySet()){
            final long startTime = getStartTimeStamp();
            try{
                // Serialization is inside the try, so a serializer failure is recorded as a FAIL
                // for this group and its keys are reported as errors.
                final byte[][] rawKeys = SerializationUtils.serialize(partition.getValue().values().toArray(new String[]{}),keySerializer);
                Long rs = partition.getKey().executeWrite(connectionFactory, new Operation<Long>() {
                    public Long doOp(final Connection conn) {
                        return conn.del(rawKeys);
                    }
                });
                postProcessOperation(JimCommand.DEL.lowerName,MonitorPostProcessor.OperationResultType.SUCCESS,startTime);
                retVal+=rs;
            }catch(Exception ex){
                if(ex instanceof SlotsMovedException && !this.isAtSlotsMovedException()){
                    try{
                        this.atSlotsMovedException.set(true);
                        this.processRedirect();
                        // The retry turns the group back into a String array so the nested del
                        // serializes and re-routes it again.
                        retVal+=del(partition.getValue().values().toArray(new String[]{}));
                    }finally{
                        this.atSlotsMovedException.set(false);
                    }
                }else {
                    if (ex instanceof ConnectionTimeoutException) {
                        postProcessOperation(JimCommand.DEL.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
                    } else {
                        postProcessOperation(JimCommand.DEL.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
                    }
                    if(errKeys == null){
                        errKeys = new HashMap<Integer,String>();
                        errors = new ArrayList<MultiKeysException.MultiKeysError<String>>();
                    }
                    errKeys.putAll(partition.getValue());
                    errors.add(new MultiKeysException.MultiKeysError<String>(((Shard) partition.getKey()).getName(),partition.getValue().values(),ex));
                }
            }
        }
        if(errKeys!= null){
            List<String> completedKeys = new ArrayList<String>();
            Set<Integer> errIndexs = errKeys.keySet();
            int len = keys.length;
            for(int i=0;i<len;i++){
                if(!errIndexs.contains(i)){
                    completedKeys.add(keys[i]);
                }
            }
            // Completed keys are taken by input position, so a key listed twice is reported once
            // per successful position.
            throw new MultiKeysException("multi String key del error.",new MultiKeysException.MultiKeysExceptionTrace<String>(completedKeys,errors));
        }
        return retVal;
    }

    /**
     * Writes each shard's slice of the map with one mSet per group, one after another. A failing
     * group is recorded and the loop continues. At the end a MultiKeysException reports keys from
     * successful groups and one error per failed group.
     */
    @Override
    public void mSet(final Map<byte[], byte[]> tuples) throws MultiKeysException {
        Set<Map.Entry<byte[],byte[]>> entrys = tuples.entrySet();

        Map<OperationExecutor,Map<byte[],byte[]>> partitions = toExecutorTupleMap(entrys);

        Set<byte[]> errKeys = null;
        List<MultiKeysException.MultiKeysError<byte[]>> errors = null;

        for(final Map.Entry<OperationExecutor,Map<byte[],byte[]>> partition : partitions.entrySet()){
            // rawValues is only passed to postProcessOperation, on success and on failure alike.
            byte[][] rawValues = null;
            final long startTime = getStartTimeStamp();
            try{
                // The group map is built by toExecutorTupleMap and is never null there. The check
                // only guards the monitoring array.
                if(partition.getValue()!=null) {
                    rawValues = partition.getValue().values().toArray(new byte[partition.getValue().values().size()][]);
                }
                partition.getKey().executeWrite(connectionFactory, new Operation<Void>() {
                    public Void doOp(final Connection conn) {
                        conn.mSet(partition.getValue());
                        return null;
                    }
                });
                postProcessOperation(JimCommand.MSET.lowerName,MonitorPostProcessor.OperationResultType.SUCCESS,startTime,rawValues);
            }catch(Exception ex){
                if(ex instanceof SlotsMovedException && !this.isAtSlotsMovedException()){
                    try{
                        this.atSlotsMovedException.set(true);
                        this.processRedirect();
                        // Re-runs mSet on this group's pairs, which re-partitions them under the
                        // promoted policy. A MultiKeysException from it escapes the loop.
                        mSet(partition.getValue());
                    }finally{
                        this.atSlotsMovedException.set(false);
                    }
                }else {
                    if (ex instanceof ConnectionTimeoutException) {
                        postProcessOperation(JimCommand.MSET.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime,rawValues);
                    } else {
                        postProcessOperation(JimCommand.MSET.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime,rawValues);
                    }
                    if(errKeys == null){
                        errKeys = new HashSet<byte[]>();
                        errors = new ArrayList<MultiKeysException.MultiKeysError<byte[]>>();
                    }
                    // errKeys is a HashSet of byte[] and matches by reference. This works because
                    // the group maps hold the same array instances as the caller's entries.
                    errKeys.addAll(partition.getValue().keySet());
                    errors.add(new MultiKeysException.MultiKeysError<byte[]>(((Shard) partition.getKey()).getName(),partition.getValue().keySet(),ex));
                }
            }
        }

        // For example, entries {a,b,c} with the shard for b failing give completedKeys [a,c].
        // Entries are walked in the caller's map order.
        if(errKeys != null){
                List<byte[]> completedKeys = new ArrayList<byte[]>();
                for (Map.Entry<byte[], byte[]> entry : entrys) {
                    if(errKeys.contains(entry.getKey())){
                        continue;
                    }
                    completedKeys.add(entry.getKey());
                }
                throw new MultiKeysException("multi binary key set error.",new MultiKeysException.MultiKeysExceptionTrace<byte[]>(completedKeys,errors));
        }

    }

    /**
     * String counterpart of mSet: each group is serialized with keySerializer for keys and
     * stringSerializer for values before the write. The per-group error collection and redirect
     * retry are the same as in mSet.
     */
    @Override
    public void mSetString(Map<String, String> tuples) throws MultiKeysException {
        Set<Map.Entry<String,String>> entrys = tuples.entrySet();
        Map<OperationExecutor,Map<String,String>> partitions = toExecutorStringTupleMap(entrys);
        Set<String> errKeys = null;
        List<MultiKeysException.MultiKeysError<String>> errors = null;
        for(final Map.Entry<OperationExecutor,Map<String,String>> partition : partitions.entrySet()){
            byte[][] rawValues = null;
            final long startTime = getStartTimeStamp();
            try{
                // Serialization happens inside the try, so a serializer error counts as a FAIL for
                // this group. The serialized map is what the Operation sends.
                final Map<byte[],byte[]> rawTuple = SerializationUtils.serialize(partition.getValue(),keySerializer,stringSerializer);
                if(rawTuple!=null) {
                    rawValues = rawTuple.values().toArray(new byte[rawTuple.values().size()][]);
                }
                partition.getKey().executeWrite(connectionFactory, new Operation<Void>() {
                    public Void doOp(final Connection conn) {
                        conn.mSet(rawTuple);
                        return null;
                    }
                });
                postProcessOperation(JimCommand.MSET.lowerName,MonitorPostProcessor.OperationResultType.SUCCESS,startTime,rawValues);
            }catch(Exception ex){
                if(ex instanceof SlotsMovedException && !this.isAtSlotsMovedException()){
                    try{
                        this.atSlotsMovedException.set(true);
                        this.processRedirect();
                        // Retries the String group through mSetString, so it is serialized and
                        // re-routed again under the promoted policy.
                        mSetString(partition.getValue());
                    }finally{
                        this.atSlotsMovedException.set(false);
                    }
                }else{
                    if (ex instanceof ConnectionTimeoutException) {
                        postProcessOperation(JimCommand.MSET.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime,rawValues);
                    } else {
                        postProcessOperation(JimCommand.MSET.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime,rawValues);
                    }
                    if(errKeys == null){
                        errKeys = new HashSet<String>();
                        errors = new ArrayList<MultiKeysException.MultiKeysError<String>>();
                    }
                    errKeys.addAll(partition.getValue().keySet());
                    errors.add(new MultiKeysException.MultiKeysError<String>(((Shard) partition.getKey()).getName(),partition.getValue().keySet(),ex));
                }
            }
        }
        if(errKeys != null){
            List<String> completedKeys = new ArrayList<String>();
            for (Map.Entry<String, String> entry : entrys) {
                if(errKeys.contains(entry.getKey())){
                    continue;
                }
                completedKeys.add(entry.getKey());
            }
            throw new MultiKeysException("multi String key set error.",new MultiKeysException.MultiKeysExceptionTrace<String>(completedKeys,errors));
        }
    }

    /**
     * Intersection runs on one shard, so all keys must share a route key. Otherwise getExecutor's
     * UnsupportedOperationException is caught below, reported as FAIL and rethrown. Only failures
     * reach postProcessOperation here, and a success is returned without monitoring.
     */
    @Override
    public Set<byte[]> sInter(final byte[]... keys) {

        final long startTime = getStartTimeStamp();

        try{
            // keys is already final. The alias is just what the anonymous Operation captures.
            final byte[][] tempKey = keys;

            Set<byte[]> values = getExecutor(keys).executeRead(this.connectionFactory, new Operation<Set<byte[]>>() {
                public Set<byte[]> doOp(Connection conn) {
                    return conn.sInter(tempKey);
                }
            });

            return values;

        }catch(RuntimeException ex){
            if(ex instanceof SlotsMovedException && !this.isAtSlotsMovedException()){
                try{
                    this.atSlotsMovedException.set(true);
                    this.processRedirect();
                    // The retry re-routes all keys under the promoted policy. The flag stops a
                    // second redirect, so a repeated SlotsMovedException is reported and thrown.
                    return sInter(keys);
                }finally{
                    this.atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SINTER.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.SINTER.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Only the source keys decide the shard. destKey is not passed to getExecutor, so it is not
     * checked against their route key.
     */
    @Override
    public Long sInterStore(final byte[] destKey, final byte[]... keys) {

        final long startTime = getStartTimeStamp();

        try{
            final byte[][] tempKey = keys;
            final byte[] destTempKey = destKey;

            Long values = getExecutor(keys).executeWrite(this.connectionFactory, new Operation<Long>() {
                public Long doOp(Connection conn) {
                    return conn.sInterStore(destTempKey,tempKey);
                }
            });

            return values;

        }catch(RuntimeException ex){
            if(ex instanceof SlotsMovedException && !this.isAtSlotsMovedException()){
                try{
                    this.atSlotsMovedException.set(true);
                    this.processRedirect();
                    // The retry re-routes by the source keys under the promoted policy. A second
                    // SlotsMovedException in that retry is reported and rethrown rather than
                    // redirected again.
                    return sInterStore(destKey,keys);
                }finally{
                    this.atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SINTERSTORE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.SINTERSTORE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Union across keys of one shard. As with sInter, differing route keys fail inside the try as
     * an UnsupportedOperationException, and only failures are reported to monitoring.
     */
    @Override
    public Set<byte[]> sUnion(final byte[]... keys) {

        final long startTime = getStartTimeStamp();

        try{
            final byte[][] tempKey = keys;

            Set<byte[]> values = getExecutor(keys).executeRead(this.connectionFactory, new Operation<Set<byte[]>>() {
                public Set<byte[]> doOp(Connection conn) {
                    return conn.sUnion(tempKey);
                }
            });

            return values;

        }catch(RuntimeException ex){
            if(ex instanceof SlotsMovedException && !this.isAtSlotsMovedException()){
                try{
                    this.atSlotsMovedException.set(true);
                    this.processRedirect();
                    // The retry re-routes all keys under the promoted policy. The flag allows only
                    // one redirect per call chain.
                    return sUnion(keys);
                }finally{
                    this.atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SUNION.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.SUNION.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Stores the union into destKey on the shard chosen by the source keys. destKey does not take
     * part in routing.
     */
    @Override
    public Long sUnionStore(final byte[] destKey, final byte[]... keys) {

        final long startTime = getStartTimeStamp();

        try{
            final byte[][] tempKey = keys;
            final byte[] destTempKey = destKey;

            Long values = getExecutor(keys).executeWrite(this.connectionFactory, new Operation<Long>() {
                public Long doOp(Connection conn) {
                    return conn.sUnionStore(destTempKey,tempKey);
                }
            });

            return values;

        }catch(RuntimeException ex){
            if(ex instanceof SlotsMovedException && !this.isAtSlotsMovedException()){
                try{
                    this.atSlotsMovedException.set(true);
                    this.processRedirect();
                    // Retries once under the promoted policy. Any other exception falls through to
                    // monitoring and is rethrown.
                    return sUnionStore(destKey,keys);
                }finally{
                    this.atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SDIFFSTORE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.SDIFFSTORE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Set difference on one shard. The first key's route key selects the shard, and all other keys
     * must match it.
     */
    @Override
    public Set<byte[]> sDiff(final byte[]... keys) {
        final long startTime = getStartTimeStamp();

        try{
            final byte[][] tempKey = keys;

            Set<byte[]> values = getExecutor(keys).executeRead(this.connectionFactory, new Operation<Set<byte[]>>() {
                public Set<byte[]> doOp(Connection conn) {
                    return conn.sDiff(tempKey);
                }
            });

            return values;

        }catch(RuntimeException ex){
            if(ex instanceof SlotsMovedException && !this.isAtSlotsMovedException()){
                try{
                    this.atSlotsMovedException.set(true);
                    this.processRedirect();
                    // Retries once with the same keys under the promoted policy. The flag blocks a
                    // nested redirect.
                    return sDiff(keys);
                }finally{
                    this.atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SDIFF.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.SDIFF.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Stores the difference into destKey on the shard chosen by the source keys. Only failures are
     * reported to monitoring.
     */
    @Override
    public Long sDiffStore(final byte[] destKey, final byte[]... keys) {
        final long startTime = getStartTimeStamp();

        try{
            final byte[][] tempKey = keys;
            final byte[] destTempKey = destKey;

            Long values = getExecutor(keys).executeWrite(this.connectionFactory, new Operation<Long>() {
                public Long doOp(Connection conn) {
                    return conn.sDiffStore(destTempKey,tempKey);
                }
            });

            return values;

        }catch(RuntimeException ex){
            if(ex instanceof SlotsMovedException && !this.isAtSlotsMovedException()){
                try{
                    this.atSlotsMovedException.set(true);
                    this.processRedirect();
                    // Retries once under the promoted policy. A second SlotsMovedException is
                    // reported and rethrown.
                    return sDiffStore(destKey,keys);
                }finally{
                    this.atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SDIFFSTORE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.SDIFFSTORE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Routes by srcKey only. destKey is sent to the same shard without a route-key check.
     */
    @Override
    public Boolean sMove(final byte[] srcKey, final byte[] destKey, final byte[] value) {
        final long startTime = getStartTimeStamp();

        try{
            final byte[] srcTempKey = srcKey;
            final byte[] destTempKey = destKey;
            final byte[] tempValue = value;

            // Wrapping srcKey in an array uses the varargs routing path with a single key, so the
            // same-route-key check cannot fail.
            Boolean values = getExecutor(new byte[][]{srcKey}).executeWrite(this.connectionFactory, new Operation<Boolean>() {
                public Boolean doOp(Connection conn) {
                    return conn.sMove(srcTempKey,destTempKey,tempValue);
                }
            });

            return values;

        }catch(RuntimeException ex){
            if(ex instanceof SlotsMovedException && !this.isAtSlotsMovedException()){
                try{
                    this.atSlotsMovedException.set(true);
                    this.processRedirect();
                    // The retry passes the same source, destination and member after the standby
                    // policy is promoted.
                    return sMove(srcKey,destKey,value);
                }finally{
                    this.atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SMOVE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.SMOVE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * 多个key的提交
     */
    @Override
    public List<byte[]> mGet(final byte[]... keys){
        // Parallel multi-get: keys are grouped by shard, each group becomes a task on
        // multiShardExecutor, and results are written back by original index. indexs and futures
        // grow in step, so entry i of each belongs to the same group. Each Future.get waits
        // without a time limit.
        Map<OperationExecutor,Map<Integer,byte[]>> partitions = toExecutorKeysMap(keys);
        // Sized to the input so each value lands at its key's position. The list is fully filled
        // only when every group returns one value per key.
        byte[][] retVal = new byte[keys.length][];
        ArrayList<Integer[]> indexs = new ArrayList<Integer[]>(partitions.size());
        ArrayList<Future<List<byte[]>>> futures = new ArrayList<Future<List<byte[]>>>(partitions.size());
        Future<List<byte[]>> f;
        for(final Map.Entry<OperationExecutor,Map<Integer,byte[]>> partition: partitions.entrySet()){
            Map<Integer,byte[]> tempMap = partition.getValue();
            Integer[] tempIndexs = new Integer[tempMap.size()];
            // tempIndexs and tempKeys are filled in the same iteration, so position i in both
            // refers to one key. For example, group {2:c,0:a} may yield indexes [2,0] and keys
            // [c,a].
            final byte[][] tempKeys = new byte[tempMap.size()][];
            int i = 0;
            for(Map.Entry<Integer,byte[]> keyEntry : tempMap.entrySet()){
                tempIndexs[i] = keyEntry.getKey();
                tempKeys[i] = keyEntry.getValue();
                i++;
            }
            // The Callable copies the executor and key array into fields when it is created, so
            // the task does not depend on loop variables after submission.
            f = multiShardExecutor.submit(new Callable<List<byte[]>>(){
                private final OperationExecutor opExecutor = partition.getKey();
                private final byte[][] mykeys =  tempKeys;
                public List<byte[]> call() throws Exception{
                    return opExecutor.executeRead(connectionFactory,new Operation<List<byte[]>>(){

                        public List<byte[]> doOp(Connection conn) {
                            return conn.mGet(mykeys);
                        }
                    });
                }
            });

            indexs.add(tempIndexs);
            futures.add(f);
        }
        try {
            // Futures are awaited in submission order. Groups still run in parallel, so the total
            // wait is roughly the slowest group, not the sum.
            for (int i=0;i<partitions.size();i++){
                Integer[] tempIndexs = indexs.get(i);
                List<byte[]> vals = futures.get(i).get();
                int len = vals.size();
                for(int p=0;p<len;p++){
                    // Scatters the group's values back. For example, indexes [0,2] with values
                    // [va,vc] set retVal[0]=va and retVal[2]=vc.
                    retVal[tempIndexs[p]] = vals.get(p);
                }
            }
            return  Arrays.asList(retVal);
        }catch (Exception ex){
            // Future.get wraps task failures in ExecutionException, so the SlotsMovedException is
            // found as the cause. A redirect re-runs the whole mGet. Any other failure, including
            // interruption, is wrapped in RuntimeException and no partial result is returned.
            if(ex.getCause()!=null && ex.getCause() instanceof SlotsMovedException && !this.isAtSlotsMovedException()){
                try{
                    this.atSlotsMovedException.set(true);
                    this.processRedirect();
                    return mGet(keys);
                }finally{
                    this.atSlotsMovedException.set(false);
                }
            }
            throw new RuntimeException(ex);
        }
    }

    /**
     * 多个key的提交
     */
    @Override
    public List<String> mGet(final String... keys){
        // String counterpart of the parallel mGet: each worker serializes its keys with
        // keySerializer and deserializes values with stringSerializer, so that work also runs on
        // the pool threads.
        Map<OperationExecutor,Map<Integer,String>> partitions = toExecutorKeysMap(keys);
        String[] retVal = new String[keys.length];
        ArrayList<Integer[]> indexs = new ArrayList<Integer[]>(partitions.size());
        ArrayList<Future<List<String>>> futures = new ArrayList<Future<List<String>>>(partitions.size());
        Future<List<String>> f;
        for(final Map.Entry<OperationExecutor,Map<Integer,String>> partition: partitions.entrySet()){
            Map<Integer,String> tempMap = partition.getValue();
            Integer[] tempIndexs = new Integer[tempMap.size()];
            final String[] tempKeys = new String[tempMap.size()];
            int i = 0;
            for(Map.Entry<Integer,String> keyEntry : tempMap.entrySet()){
                tempIndexs[i] = keyEntry.getKey();
                tempKeys[i] = keyEntry.getValue();
                i++;
            }

            f = multiShardExecutor.submit(new Callable<List<String>>(){
                private final OperationExecutor opExecutor = partition.getKey();
                private final String[] mykeys =  tempKeys;
                public List<String> call() throws Exception{
                    List<byte[]> tempVals =  opExecutor.executeRead(connectionFactory,new Operation<List<byte[]>>(){

                        public List<byte[]> doOp(Connection conn) {
                            // Keys are serialized inside the Operation, so a serializer error
                            // surfaces as the task's ExecutionException cause and is wrapped in
                            // RuntimeException below.
                            return conn.mGet(SerializationUtils.serialize(mykeys,keySerializer));
                        }
                    });
                    return SerializationUtils.deserialize(tempVals,stringSerializer);
                }
            });
            indexs.add(tempIndexs);
            futures.add(f);
        }
        try {
            for (int i=0;i<partitions.size();i++){
                Integer[] tempIndexs = indexs.get(i);
                List<String> tempVals = futures.get(i).get();
                int len = tempVals.size();
                for(int p=0;p<len;p++){
                    // Values go back by original index, as in the binary mGet. A key listed twice
                    // gets its value at both positions.
                    retVal[tempIndexs[p]] = tempVals.get(p);
                }
            }
            return Arrays.asList(retVal);
        }catch (Exception ex){
            if(ex.getCause()!=null && ex.getCause() instanceof SlotsMovedException && !this.isAtSlotsMovedException()){
                try{
                    this.atSlotsMovedException.set(true);
                    this.processRedirect();
                    // The whole call is retried once, re-grouping every key under the promoted
                    // policy.
                    return mGet(keys);
                }finally{
                    this.atSlotsMovedException.set(false);
                }
            }
            throw new RuntimeException(ex);
        }
    }

    /**
     * Like mGet, but each group's wait is bounded and failures do not discard other groups.
     * Successful groups fill retVal. If any group fails, a MultiKeysReturnException carries a
     * key-to-value map of the successful groups plus one error per failed group.
     */
    @Override
    public List<byte[]> mGetPartReturn(final byte[]... keys) throws MultiKeysReturnException {

        Map<OperationExecutor,Map<Integer,byte[]>> partitions = toExecutorKeysMap(keys);

        byte[][] retVal = new byte[keys.length][];

        List<MultiKeysReturnException.MultiKeysReturnError<byte[]>> errors = null;
        // keysIndex, indexs and futures are filled in the same loop, so position i in all three
        // describes the same group.
        List<byte[][]> keysIndex = new ArrayList<byte[][]>();
        List<Integer[]> indexs = new ArrayList<Integer[]>(partitions.size());
        List<Integer> errorIndexs = new ArrayList<Integer>();

        ArrayList<Future<List<byte[]>>> futures = new ArrayList<Future<List<byte[]>>>(partitions.size());
        Future<List<byte[]>> f;
        for(final Map.Entry<OperationExecutor,Map<Integer,byte[]>> partition: partitions.entrySet()){
            Map<Integer,byte[]> tempMap = partition.getValue();
            Integer[] tempIndexs = new Integer[tempMap.size()];
            final byte[][] tempKeys = new byte[tempMap.size()][];
            int i = 0;
            for(Map.Entry<Integer,byte[]> keyEntry : tempMap.entrySet()){
                tempIndexs[i] = keyEntry.getKey();
                tempKeys[i] = keyEntry.getValue();
                i++;
            }
            f = multiShardExecutor.submit(new Callable<List<byte[]>>(){
                private final OperationExecutor opExecutor = partition.getKey();

                private final byte[][] mykeys =  tempKeys;
                public List<byte[]> call() throws Exception{
                    return opExecutor.executeRead(connectionFactory,new Operation<List<byte[]>>(){
                        public List<byte[]> doOp(Connection conn) {
                            return conn.mGet(mykeys);
                        }
                    });
                }
            });
            keysIndex.add(tempKeys);
            indexs.add(tempIndexs);
            futures.add(f);
        }

        for (int i=0;i<partitions.size();i++){
                try {
                    Integer[] tempIndexs = indexs.get(i);
                    // The timeout, in milliseconds, is read from the current policy's config for
                    // each wait, and the waits run one after another. With three stalled groups
                    // and a 100 ms timeout, the loop can block for about 300 ms in total.
                    List<byte[]> vals = futures.get(i).get(shardPolicy.getClientConfig().getTimeout(),TimeUnit.MILLISECONDS);
                    int len = vals.size();
                    for (int p = 0; p < len; p++) {
                        retVal[tempIndexs[p]] = vals.get(p);
                    }
                }catch (Exception ex){
                    // A TimeoutException has no cause, so it is recorded as an error rather than
                    // redirected. A SlotsMovedException cause restarts the whole call, dropping
                    // results gathered so far in this invocation.
                    if(ex.getCause()!=null && ex.getCause() instanceof SlotsMovedException && !this.isAtSlotsMovedException()){
                        try{
                            this.atSlotsMovedException.set(true);
                            this.processRedirect();
                            return mGetPartReturn(keys);
                        }finally{
                            this.atSlotsMovedException.set(false);
                        }
                    }
                    if(errors == null){
                        errors = new ArrayList<MultiKeysReturnException.MultiKeysReturnError<byte[]>>();
                    }
                    errorIndexs.add(i);
                    // The shard name is passed as null here. The error carries the group's keys
                    // and the exception.
                    errors.add(new MultiKeysReturnException.MultiKeysReturnError<byte[]>(null,Arrays.asList(keysIndex.get(i)),ex));
                }
        }
        if(errors!= null){
            // Keys are byte arrays, so the result map is a JedisByteHashMap rather than a plain
            // HashMap. Only groups whose index is not in errorIndexs contribute.
            Map<byte[], byte[]> partReturnMap = new JedisByteHashMap();
            for (int i=0;i<partitions.size();i++){
                if(!errorIndexs.contains(i)) {
                    Integer[] tempIndexs = indexs.get(i);
                    byte[][] returnKeys = keysIndex.get(i);
                    int len = tempIndexs.length;
                    for (int p = 0; p < len; p++) {
                        // Pairs each returned key with the value stored at its original position.
                        // For example, key b at input index 1 maps to retVal[1].
                        partReturnMap.put(returnKeys[p], retVal[tempIndexs[p]]);
                    }
                }
            }
            throw new MultiKeysReturnException("multi String key mGet error.",new MultiKeysReturnException.MultiKeysReturnExceptionTrace<byte[], byte[]>(partReturnMap,errors));
        }
        return Arrays.asList(retVal);
    }

    /**
     * String counterpart with the same per-group timeout and partial-result rules. Values are
     * deserialized with stringSerializer on the worker threads.
     */
    @Override
    public List<String> mGetPartReturn(final String... keys) throws MultiKeysReturnException {

        Map<OperationExecutor,Map<Integer,String>> partitions = toExecutorKeysMap(keys);

        String[] retVal = new String[keys.length];

        List<MultiKeysReturnException.MultiKeysReturnError<String>> errors = null;
        List<String[]> keysIndex = new ArrayList<String[]>();
        List<Integer[]> indexs = new ArrayList<Integer[]>(partitions.size());
        List<Integer> errorIndexs = new ArrayList<Integer>();

        List<Future<List<String>>> futures = new ArrayList<Future<List<String>>>(partitions.size());
        Future<List<String>> f;
        for(final Map.Entry<OperationExecutor,Map<Integer,String>> partition: partitions.entrySet()){
            Map<Integer,String> tempMap = partition.getValue();
            Integer[] tempIndexs = new Integer[tempMap.size()];
            final String[] tempKeys = new String[tempMap.size()];
            int i = 0;
            for(Map.Entry<Integer,String> keyEntry : tempMap.entrySet()){
                tempIndexs[i] = keyEntry.getKey();
                tempKeys[i] = keyEntry.getValue();
                i++;
            }

            f = multiShardExecutor.submit(new Callable<List<String>>(){
                private final OperationExecutor opExecutor = partition.getKey();
                private final String[] mykeys =  tempKeys;
                public List<String> call() throws Exception{
                    List<byte[]> tempVals =  opExecutor.executeRead(connectionFactory,new Operation<List<byte[]>>(){
                        public List<byte[]> doOp(Connection conn) {
                            return  conn.mGet(SerializationUtils.serialize(mykeys,keySerializer));
                        }
                    });
                    return SerializationUtils.deserialize(tempVals,stringSerializer);
                }
            });
            keysIndex.add(tempKeys);
            indexs.add(tempIndexs);
            futures.add(f);
        }

        for (int i=0;i<partitions.size();i++){
                try {
                    Integer[] tempIndexs = indexs.get(i);
                    // Waits are bounded per group by the configured timeout in milliseconds and
                    // run one after another.
                    List<String> tempVals = futures.get(i).get(shardPolicy.getClientConfig().getTimeout(),TimeUnit.MILLISECONDS);
                    int len = tempVals.size();
                    for (int p = 0; p < len; p++) {
                        retVal[tempIndexs[p]] = tempVals.get(p);
                    }
                }catch (Exception ex){
                    if(ex.getCause()!=null && ex.getCause() instanceof SlotsMovedException && !this.isAtSlotsMovedException()){
                        try{
                            this.atSlotsMovedException.set(true);
                            this.processRedirect();
                            // A SlotsMovedException cause restarts the whole call after promoting
                            // the standby policy. Other failures, timeouts included, are collected
                            // below.
                            return mGetPartReturn(keys);
                        }finally{
                            this.atSlotsMovedException.set(false);
                        }
                    }
                    if(errors == null){
                        errors = new ArrayList<MultiKeysReturnException.MultiKeysReturnError<String>>();
                    }
                    errorIndexs.add(i);
                    errors.add(new MultiKeysReturnException.MultiKeysReturnError<String>(null,Arrays.asList(keysIndex.get(i)),ex));
                }
        }
        if(errors!= null){
            // String keys compare by content, so a plain HashMap is enough for the partial
            // results.
            Map<String, String> partReturnMap = new HashMap<String, String>();

            for (int i=0;i<partitions.size();i++){
                if(!errorIndexs.contains(i)) {
                    Integer[] tempIndexs = indexs.get(i);
                    String[] returnKeys = keysIndex.get(i);
                    int len = tempIndexs.length;
                    for (int p = 0; p < len; p++) {
                        partReturnMap.put(returnKeys[p], retVal[tempIndexs[p]]);
                    }
                }
            }
            // Carries values only for groups that completed. Keys from failed groups appear only
            // in the errors list.
            throw new MultiKeysReturnException("multi String key mGet error.",new MultiKeysReturnException.MultiKeysReturnExceptionTrace<String, String>(partReturnMap,errors));
        }

        return Arrays.asList(retVal);
    }

    /**
     * 清空所有数据库
     */
    @Deprecated
    public void flushDB() {
        // Flushes each unique shard in turn with a write operation. An exception from one shard
        // stops the loop, leaving later shards unflushed. No monitoring or redirect handling is
        // done here.
        Set<Shard> shards = this.shardPolicy.getUniqueShardInfo();
        for (Shard shard : shards) {
            shard.executeWrite(this.connectionFactory,new Operation<Void>(){
                public Void doOp(Connection conn) {
                    conn.flushDB();
                    return null;
                }
            });
        }
    }

    /**
     * 获取所有shard上匹配pattern的key列表信息
     */
    @Deprecated
    public Set<byte[]> keys(final byte[] pattern) {
        // Queries every unique shard and merges the results. The HashSet holds byte arrays by
        // reference, so identical key bytes returned by two shards remain two entries.
        Set<Shard> shards = this.shardPolicy.getUniqueShardInfo();
        Set<byte[]> ks = new HashSet<byte[]>(256);
        for (Shard shard : shards) {
            Set<byte[]> rs = shard.executeRead(this.connectionFactory, new Operation<Set<byte[]>>() {
                public Set<byte[]> doOp(final Connection conn) {
                    return  conn.keys(pattern);
                }
            });
            ks.addAll(rs);
        }
        return ks;
    }

    /**
     * 获取匹配pattern的key列表
     * @deprecated
     */
    @Deprecated
    public Set<String> keys(String pattern) {
        // Serializes the pattern with keySerializer, runs the binary keys scan over all shards,
        // and converts the key bytes to Strings with stringSerializer.
        byte[] rawPattern = SerializationUtils.serialize(pattern,keySerializer);
        Set<byte[]> keySet = keys(rawPattern);
        return SerializationUtils.deserialize(keySet,stringSerializer);
    }

    /**
     * Bounds are normalized by checkRangeScope, serialized once, and sent to every unique shard in
     * turn. The result maps each shard name to that shard's keys. The first shard failure is
     * reported and rethrown, discarding results already gathered. No redirect retry is attempted.
     */
    public Map<String,Set<String>> jRange(String start, String end){
        start = checkRangeScope(start);
        end = checkRangeScope(end);

        final byte[] rawStart = SerializationUtils.serialize(start, keySerializer);
        final byte[] rawEnd = SerializationUtils.serialize(end, keySerializer);
        Set<Shard> shards = this.shardPolicy.getUniqueShardInfo();
        Map<String,Set<String>> ret = new HashMap<String,Set<String>>();
        for(final Shard shard :shards ){

            final long startTime = getStartTimeStamp();
            try{
                Set<byte[]> rs = shard.executeRead(this.connectionFactory, new Operation<Set<byte[]>>() {
                    public Set<byte[]> doOp(final Connection conn) {
                        return conn.jRange(rawStart,rawEnd);
                    }
                });
                // Returned key bytes are deserialized with keySerializer, matching how the bounds
                // were serialized.
                ret.put(shard.getName(),SerializationUtils.deserialize(rs, keySerializer));
                postProcessOperation(JimCommand.JRANGE.lowerName,MonitorPostProcessor.OperationResultType.SUCCESS,startTime);
            }catch(RuntimeException ex){
                if (ex instanceof ConnectionTimeoutException) {
                    postProcessOperation(JimCommand.JRANGE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
                } else {
                    postProcessOperation(JimCommand.JRANGE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
                }
                throw ex;
            }
        }
        return ret;
    }

    /**
     * offset and count are passed unchanged to every shard, with no merged limit here. With count
     * 10 across three shards, up to three separate pages of results can come back.
     */
    public Map<String,Set<String>> jRange(String start, String end, final int offset,final int count){
        start = checkRangeScope(start);
        end = checkRangeScope(end);

        final byte[] rawStart = SerializationUtils.serialize(start, keySerializer);
        final byte[] rawEnd = SerializationUtils.serialize(end, keySerializer);
        Set<Shard> shards = this.shardPolicy.getUniqueShardInfo();
        Map<String,Set<String>> ret = new HashMap<String,Set<String>>();
        for(final Shard shard :shards ){

            final long startTime = getStartTimeStamp();
            try{
                Set<byte[]> rs = shard.executeRead(this.connectionFactory, new Operation<Set<byte[]>>() {
                    public Set<byte[]> doOp(final Connection conn) {
                        return conn.jRange(rawStart,rawEnd,offset,count);
                    }
                });
                ret.put(shard.getName(),SerializationUtils.deserialize(rs, keySerializer));
                postProcessOperation(JimCommand.JRANGE.lowerName,MonitorPostProcessor.OperationResultType.SUCCESS,startTime);
            }catch(RuntimeException ex){
                if (ex instanceof ConnectionTimeoutException) {
                    postProcessOperation(JimCommand.JRANGE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
                } else {
                    postProcessOperation(JimCommand.JRANGE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
                }
                throw ex;
            }
        }
        return ret;
    }

    /**
     * Reverse-order counterpart of jRange. Results are collected per shard name, and the first
     * shard failure aborts the whole call.
     */
    public Map<String,Set<String>> jRevrange(String start, String end){
        start = checkRangeScope(start);
        end = checkRangeScope(end);

        final byte[] rawStart = SerializationUtils.serialize(start, keySerializer);
        final byte[] rawEnd = SerializationUtils.serialize(end, keySerializer);
        Set<Shard> shards = this.shardPolicy.getUniqueShardInfo();
        Map<String,Set<String>> ret = new HashMap<String,Set<String>>();
        for(final Shard shard :shards ){

            final long startTime = getStartTimeStamp();
            try{
                Set<byte[]> rs = shard.executeRead(this.connectionFactory, new Operation<Set<byte[]>>() {
                    public Set<byte[]> doOp(final Connection conn) {
                        return conn.jRevrange(rawStart,rawEnd);
                    }
                });
                ret.put(shard.getName(),SerializationUtils.deserialize(rs, keySerializer));
                postProcessOperation(JimCommand.JREVRANGE.lowerName,MonitorPostProcessor.OperationResultType.SUCCESS,startTime);
            }catch(RuntimeException ex){
                if (ex instanceof ConnectionTimeoutException) {
                    postProcessOperation(JimCommand.JREVRANGE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
                } else {
                    postProcessOperation(JimCommand.JREVRANGE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
                }
                throw ex;
            }
        }
        return ret;
    }

    /**
     * Reverse range with paging. offset and count apply within each shard, and the per-shard sets
     * are returned without merging.
     */
    public Map<String,Set<String>> jRevrange(String start, String end, final  int offset,final int count){
        start = checkRangeScope(start);
        end = checkRangeScope(end);

        final byte[] rawStart = SerializationUtils.serialize(start, keySerializer);
        final byte[] rawEnd = SerializationUtils.serialize(end, keySerializer);
        Set<Shard> shards = this.shardPolicy.getUniqueShardInfo();
        Map<String,Set<String>> ret = new HashMap<String,Set<String>>();
        for(final Shard shard :shards ){

            final long startTime = getStartTimeStamp();
            try{
                Set<byte[]> rs = shard.executeRead(this.connectionFactory, new Operation<Set<byte[]>>() {
                    public Set<byte[]> doOp(final Connection conn) {
                        return conn.jRevrange(rawStart,rawEnd,offset,count);
                    }
                });
                ret.put(shard.getName(),SerializationUtils.deserialize(rs, keySerializer));
                postProcessOperation(JimCommand.JREVRANGE.lowerName,MonitorPostProcessor.OperationResultType.SUCCESS,startTime);
            }catch(RuntimeException ex){
                if (ex instanceof ConnectionTimeoutException) {
                    postProcessOperation(JimCommand.JREVRANGE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
                } else {
                    postProcessOperation(JimCommand.JREVRANGE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
                }
                throw ex;
            }
        }
        return ret;
    }

    /**
     * Compiled once per Cluster from the static pattern and reused by each scan.
     */
    private Pattern cursorPattern = Pattern.compile(cursorPatternStr);

    /**
     * An empty or null cursor starts at bucket 0 with cursor 0. Otherwise it must be
     * "bucket-cursor", so "2-57" gives bucket 2 and in-bucket cursor 57. The bucket picks the
     * shard through the policy's long overload, and only that shard is scanned.
     */
    public KeyScanResult<String> scan(String cursor,final ScanOptions options) {
        final long startTime = getStartTimeStamp();
        long bucket = 0;
        long bucketCursor = 0;
        if(StringUtils.isNotEmpty(cursor)){
            Matcher matcher = cursorPattern.matcher(cursor);
            // A cursor like "2-" or "a-5" fails the pattern and throws IllegalArgumentException
            // before any shard is contacted.
            if(!matcher.matches()){
                throw  new IllegalArgumentException("Scan cursor Illegal, the first cursor is null");
            }
            // Long.parseLong can still throw NumberFormatException for digit strings beyond the
            // long range, such as twenty nines.
            bucket = Long.parseLong(matcher.group(1));
            bucketCursor = Long.parseLong(matcher.group(2));
        }

        Shard shard = this.shardPolicy.getShardInfo(bucket);
        // A null shard means the policy has no mapping for this bucket, and scanning is treated as
        // unsupported.
        if(shard == null){
            throw new UnsupportedOperationException("Server unsupport scan command");
        }

        try{
            final long bucketF =bucket;
            final long bucketCursorF =  bucketCursor;

            KeyScanResult<String> rs = shard.executeRead(this.connectionFactory, new Operation<KeyScanResult<String>>() {
                public KeyScanResult<String> doOp(final Connection conn) {
                    return conn.scan(bucketF,bucketCursorF,options);
                }
            });
            postProcessOperation(JimCommand.SCAN.lowerName,MonitorPostProcessor.OperationResultType.SUCCESS,startTime);
            return rs;
        }catch(RuntimeException ex){
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SCAN.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.SCAN.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Loads the script on each unique shard in turn and collects the returned digests. The call
     * succeeds only when exactly one distinct digest comes back. Zero shards, differing digests,
     * or any shard failure end in a RuntimeException that is reported to monitoring. Success is
     * not reported.
     */
    public String scriptLoad(String script){
        final long startTime = getStartTimeStamp();

        final byte[] scriptByte = SerializationUtils.serialize(script,stringSerializer);

        Set<Shard> uniqueShards = this.shardPolicy.getUniqueShardInfo();
        Set<String> uniqueShaSet = new HashSet<String>();
        try{
            for(final  Shard shard: uniqueShards){
                byte[] sha = shard.executeWrite(this.connectionFactory, new Operation<byte[]>() {
                    public byte[] doOp(final Connection conn) {
                        return conn.scriptLoad(scriptByte);
                    }
                });
                uniqueShaSet.add(SerializationUtils.deserialize(sha,stringSerializer));
            }

            // An empty set means no shard was contacted, and more than one entry means the shards
            // disagree. The exception thrown here is caught just below and reported as FAIL.
            if(uniqueShaSet.isEmpty()||uniqueShaSet.size()> 1){
                throw new RuntimeException("lua script load error !!");
            }

            return uniqueShaSet.iterator().next();

        }catch(RuntimeException ex){
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SCRIPTLOAD.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.SCRIPTLOAD.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }


    /**
     * Runs a loaded script on the shard chosen by its keys, so all keys must share a route key.
     * readOnly selects executeRead or executeWrite. The null checks throw before the try, so those
     * errors are not reported to monitoring.
     */
    public Object evalsha(final String sha, final List<String> keys, final List<String> args, boolean readOnly){
        final long startTime = getStartTimeStamp();
        if(keys == null){
            throw new RuntimeException("evalsha keys is null !!");
        }
        if(args == null){
            throw new RuntimeException("evalsha args is null !!");
        }

        try{
            // The key list is copied into an array only for routing. The Operation still passes
            // the original lists to evalsha.
            final String[]   strings  = new String[keys.size()];

            keys.toArray(strings);

            Object values;
            if(readOnly){
                values = getExecutor(strings).executeRead(this.connectionFactory, new Operation<Object>() {
                    public Object doOp(Connection conn) {
                        return conn.evalsha(sha,keys,args);
                    }
                });
            }else{
                values = getExecutor(strings).executeWrite(this.connectionFactory, new Operation<Object>() {
                    public Object doOp(Connection conn) {
                        return conn.evalsha(sha,keys,args);
                    }
                });
            }

            return values;
        }catch(RuntimeException ex){
            if(ex instanceof SlotsMovedException && !this.isAtSlotsMovedException()){
                try{
                    this.atSlotsMovedException.set(true);
                    this.processRedirect();
                    // The retry passes the same arguments, including readOnly, after the standby
                    // policy is promoted. Only one redirect happens per call chain.
                    return evalsha(sha,keys,args,readOnly);
                }finally{
                    this.atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.EVALSHA.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.EVALSHA.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * When a cache exists and accepts the key, a cache hit is returned without contacting a shard.
     * On a miss the value is fetched through super.get and stored, even when it is null; how a
     * null is kept is up to CacheManager.put. Keys the cache rejects always go to super.get.
     */
    @Override
    public String get(final String key){
        String value = null;
        if(cacheManager!=null && cacheManager.keyCanLocalCache(key)) {
            value = cacheManager.get(key);
            if (value == null) {
                value = super.get(key);
                cacheManager.put(key, value);
            }
        } else {
            value = super.get(key);
        }
        return value;
    }
}
