/*
 * Builds one sharded Cluster client lazily from config filled in by setters plus a topology, and
 * tears it down once. getClient uses double-checked locking on the volatile client field to create
 * the key encoder, connection factory, shard policy and a shared thread pool. createShardPolicy
 * turns each topology shard into a Shard that has a single fixed master for writes and readable
 * nodes chosen by copy ID. Setters write into the shared clientConfig and only affect a client
 * built afterwards; once clear has run, getClient throws.
 */
package com.jd.jim.cli;

import com.jd.jim.cli.clientId.ClientIdentifierProvider;
import com.jd.jim.cli.clientId.DefaultClientIdProvider;
import com.jd.jim.cli.config.ClientConfig;
import com.jd.jim.cli.config.Topology;
import com.jd.jim.cli.driver.ConnectionFactoryBuilder;
import com.jd.jim.cli.driver.Node;
import com.jd.jim.cli.driver.spi.ConnectionFactory;
import com.jd.jim.cli.hash.Hashing;
import com.jd.jim.cli.serializer.Serializer;
import com.jd.jim.cli.shard.DefaultShard;
import com.jd.jim.cli.shard.KeyShardEncoder;
import com.jd.jim.cli.shard.RandomShard;
import com.jd.jim.cli.shard.RoundRobinShard;
import com.jd.jim.cli.shard.Shard;
import com.jd.jim.cli.shard.policy.BucketShardPolicy;
import com.jd.jim.cli.shard.policy.TopologicalShardPolicy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class JimClientFactory implements ClientFactory {
    /**
     * client的默认配置
     */
    protected volatile ClientConfig clientConfig = new ClientConfig();
    private Topology topology;
    protected Serializer<String> stringSerializer;
    protected Serializer<Object> objectSerializer;
    protected ClientIdentifierProvider clientIdProvider = new DefaultClientIdProvider();
    protected volatile Cluster client;
    protected volatile String clientId;
    protected final AtomicBoolean destroyed = new AtomicBoolean();

    @Override
    public Cluster getClient() {
        // This check runs before the lazy build, so after clear even an already built client is no
        // longer returned.
        if (destroyed.get()) {
            throw new UnsupportedOperationException("The factory has been destroyed and can no longer create client.");
        }
        // The second null check inside the lock stops two threads that both saw null from each
        // building a client.
        if (client == null) {
            synchronized (this) {
                if (client == null) {
                    KeyShardEncoder shardEncoder = new KeyShardEncoder(clientConfig.keyEncoding, clientConfig.useKeyTag);
                    ConnectionFactory connectionFactory = ConnectionFactoryBuilder.newInstance(true, clientConfig.poolConfig);

                    // Throws IllegalArgumentException for empty shards or a hash algorithm other
                    // than MurmurHash; client then stays null, so the next call tries the build
                    // again.
                    TopologicalShardPolicy<Shard> shardPolicy = createShardPolicy(clientConfig, topology);
                    //根据配置构建mget的线程池。该线程池本client的所有请求共享
                    ThreadPoolExecutor multiShardExecutor = new ThreadPoolExecutor(clientConfig.mgetThreadCoreSize,
                            clientConfig.mgetThreadMaxSize, 1L, TimeUnit.MINUTES,
                            new SynchronousQueue<Runnable>());
                    // The executor above has a SynchronousQueue and so no backlog: when all
                    // mgetThreadMaxSize threads are busy, a new task is rejected under the default
                    // abort policy. Threads above the core size end after one idle minute.
                    client = new Cluster(connectionFactory, shardPolicy, shardEncoder, stringSerializer, objectSerializer, multiShardExecutor);
                }
            }
        }

        return client;
    }

    @Override
    public void clear() {
        // compareAndSet lets only one caller past this point, so the client is destroyed at most
        // once; if no client was built, only the flag is set.
        if (destroyed.compareAndSet(false, true)) {
            if (client != null) {
                client.destroy();
            }
        }
    }

    /**
     * Same double-checked pattern as getClient; the provider is called once, unless it returns
     * null, in which case it is asked again on the next call.
     */
    protected String getClientId() {
        if (clientId == null) {
            synchronized (this) {
                if (clientId == null) {
                    clientId = clientIdProvider.getClientId();
                }
            }
        }
        return clientId;
    }

    /**
     * Rejects empty shard lists first, then accepts only "MurmurHash" (in any case); every other
     * algorithm ends in IllegalArgumentException.
     */
    protected static TopologicalShardPolicy<Shard> createShardPolicy(
            ClientConfig config, Topology topology) {
        List<Topology.Shard> shards = topology.getShards();
        if (shards == null || shards.isEmpty()) {
            throw new IllegalArgumentException("shards should not be empty.");
        }
        if ("MurmurHash".equalsIgnoreCase(config.keyHashAlgo)) {
            Hashing hashing = Hashing.MURMUR_HASH;
            List<String> readCopys = null;
            // copyIds is split on each single comma or whitespace character; e.g. "m,s1" gives the
            // copy IDs m and s1.
            if (!StringUtils.isEmpty(config.readStrategy.copyIds)) {
                readCopys = Arrays.asList(config.readStrategy.copyIds.split("[,\\s]"));
            }
            List<Shard> sds = new ArrayList<Shard>();
            for (int i = 0; i < shards.size(); i++) {
                Topology.Shard shard = shards.get(i);
                if (shard.getMaster() == null) {
                    throw new IllegalArgumentException("shard should have a master.");
                }

                // The shard's bucket range from..to becomes its only Scope.
                int bucketFrom = shard.getBuckets().getFrom();
                int bucketTo = shard.getBuckets().getTo();
                Node masterNode = build(shard.getMaster(), config);
                //写节点是固定的一个
                List<Node> writableNodes = Collections.singletonList(masterNode);
                //不管哪个可读，都是一个数组的形式
                List<Node> readableNodes = new ArrayList<Node>();
                // Fills readableNodes in copyIds order. A copy ID that is listed twice adds the
                // same node twice.
                recursion(config, shard.getMaster(), readableNodes, readCopys);
                //可读不填的话，默认只可读M
                if (readableNodes.isEmpty()) {
                    // Fallback for when no copy IDs are configured or none matched: reads go to
                    // the master.
                    readableNodes.add(masterNode);
                }
                List<Shard.Scope> buckets = Collections.singletonList(new Shard.Scope(bucketFrom, bucketTo));

                // "random" and "roundrobin" (in any case) pick those shard types; any other value,
                // including null, gives DefaultShard. Names look like "SHARD-3" for shard id 3.
                if ("random".equalsIgnoreCase(config.readStrategy.strategy)) {
                    sds.add(new RandomShard("SHARD-" + shard.getShardId(), readableNodes, writableNodes, buckets));
                } else if ("roundrobin".equalsIgnoreCase(config.readStrategy.strategy)) {
                    sds.add(new RoundRobinShard("SHARD-" + shard.getShardId(), readableNodes, writableNodes, buckets));
                } else { // 默认走主
                    sds.add(new DefaultShard("SHARD-" + shard.getShardId(), readableNodes, writableNodes, buckets));
                }
            }

            // Buckets are hashed with MurmurHash over the shard list, and the result is wrapped
            // together with the topology and config.
            return new TopologicalShardPolicy<Shard>(new BucketShardPolicy<Shard>(sds, hashing), topology, config);
        }
        throw new IllegalArgumentException("hashAlgo must be 'MurmurHash'.");
    }

    /**
     * For each copy ID, adds the master if its copy ID matches; otherwise adds the first direct
     * slave whose copy ID matches. IDs that match nothing add nothing. E.g. with IDs "s1,m", a
     * master with copy ID m and a slave with s1, the result is [slave, master]. A null root or an
     * empty ID list leaves the list unchanged.
     */
    private static void recursion(ClientConfig config, Topology.Instance root, List<Node> readableNodes, List<String> readCopys) {
        if (root == null || CollectionUtils.isEmpty(readCopys)) {
            return;
        }
        for (String readCopy : readCopys) {
            if (StringUtils.equalsIgnoreCase(readCopy, root.getCopyId())) {
                readableNodes.add(build(root, config));
            } else {
                for (Topology.Instance node : root.getSlaves()) {
                    if (StringUtils.equalsIgnoreCase(readCopy, node.getCopyId())) {
                        readableNodes.add(build(node, config));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Creates a new Node for each call. The password is set only when needPass is true; db,
     * timeout and newTimeout are set only when non-null, so otherwise the builder's own values
     * stay. Key tags are on only when useKeyTag is Boolean.TRUE, so null means off.
     */
    private static Node build(Topology.Instance node, ClientConfig config) {
        Node.Builder builder = Node.builder();
        builder.host(node.getIp());
        builder.port(node.getPort());
        builder.keyTag(Boolean.TRUE.equals(config.useKeyTag));
        if (config.needPass) {
            builder.password(config.accessPass);
        }
        if (config.accessDB != null) {
            builder.db(config.accessDB);
        }
        if (config.timeout != null) {
            builder.timeout(config.timeout);
        }
        if (config.newTimeout != null) {
            builder.newTimeout(config.newTimeout);
        }
        return builder.build();
    }

    /**
     * createShardPolicy later accepts only "MurmurHash" here.
     */
    public void setKeyHashAlgo(String keyHashAlgo) {
        this.clientConfig.keyHashAlgo = keyHashAlgo;
    }

    public void setKeyEncoding(String keyEncoding) {
        this.clientConfig.keyEncoding = keyEncoding;
    }

    /**
     * useKeyTag follows the pattern: a non-empty pattern turns key tags on, and null or "" turns
     * them off.
     */
    public void setKeyTagPattern(String keyTagPattern) {
        this.clientConfig.keyTagPattern = keyTagPattern;
        this.clientConfig.useKeyTag = StringUtils.isNotEmpty(keyTagPattern);
    }

    public void setTimeout(Integer timeout) {
        this.clientConfig.timeout = timeout;
    }

    public void setReadStrategy(ClientConfig.ReadStrategy readStrategy) {
        this.clientConfig.readStrategy = readStrategy;
    }

    public void setPoolConfig(ClientConfig.PoolConfig poolConfig) {
        this.clientConfig.poolConfig = poolConfig;
    }

    public void setAccessPass(String accessPass) {
        this.clientConfig.accessPass = accessPass;
    }

    public void setAccessDB(Integer accessDB) {
        this.clientConfig.accessDB = accessDB;
    }

    /**
     * Must be set before getClient, because createShardPolicy reads the shards from it.
     */
    public void setTopology(Topology topology) {
        this.topology = topology;
    }

    public void setStringSerializer(Serializer<String> stringSerializer) {
        this.stringSerializer = stringSerializer;
    }

    public void setObjectSerializer(Serializer<Object> objectSerializer) {
        this.objectSerializer = objectSerializer;
    }

    public void setClientIdProvider(ClientIdentifierProvider clientIdProvider) {
        this.clientIdProvider = clientIdProvider;
    }

}
