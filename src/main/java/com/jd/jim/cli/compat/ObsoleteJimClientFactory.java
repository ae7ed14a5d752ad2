/*
 * Builds a sharded Cluster client from an XML configuration fetched from a config service, shares
 * it by configId, and keeps its shard layout current as that configuration changes. getClient
 * looks up the Cluster in the holder map. On a miss it calls init, which fetches and parses the
 * XML through JAXB, validates it, and assembles the connection factory, shard policy, key encoder
 * and executor. A watcher registered during init passes later configuration content to reconfig,
 * which rebuilds only the shard policy and swaps it into the existing client. clear runs once: it
 * releases this factory's use of the shared entry, destroys the client unless release reports it
 * shared, and closes the config client. The setters must run before getClient.
 */
package com.jd.jim.cli.compat;

import com.jd.cachecloud.cfs.client.ConfigClient;
import com.jd.cachecloud.cfs.client.ConfigWatcher;
import com.jd.cachecloud.cfs.client.VersionedConfig;
import com.jd.jim.cli.ClientFactory;
import com.jd.jim.cli.Cluster;
import com.jd.jim.cli.ClusterHolder;
import com.jd.jim.cli.config.ClientConfig;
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
import com.jd.jim.cli.shard.policy.ShardPolicy;
import com.jd.jim.cli.shard.policy.TopologicalShardPolicy;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link ClientFactory} 之兼容类实现，包括配置中心使用、客户端连接管理。
 *
 * @see ReloadableJimClientFactory
 */
public class ObsoleteJimClientFactory implements ClientFactory {

  private static final Logger logger = LoggerFactory
      .getLogger(ObsoleteJimClientFactory.class);

  /**
   * Cluster实例。
   */
  protected volatile Cluster client;

  /**
   * JAXB Context实例。
   */
  protected final JAXBContext jaxbContext;

  /**
   * 是否已销毁。
   */
  protected final AtomicBoolean destroyed = new AtomicBoolean();

  /**
   * 配置ID（存放JimClient配置文件的名称）。
   */
  protected String configId;

  /**
   * 权限信息。
   */
  protected String token;

  /**
   * {@link String}的序列化/反序列化实例。
   */
  protected Serializer<String> stringSerializer;

  /**
   * {@link Object}的序列化/反序列化实例。
   */
  protected Serializer<Object> objectSerializer;

  /**
   * 配置客户端接口。
   */
  private ConfigClient configClient;

  /**
   * Map对象，用于存放客户端实例<String, Cluster>。
   */
  protected ConcurrentHashMap<String, Cluster> clusterHolder = ClusterHolder.get();
  /**
   * Set once this factory has called ClusterHolder.use for configId. It decides whether clear
   * calls release, and while false it forces getClient into the synchronized block.
   */
  private boolean usesCluster;

  /**
   * Constructor.
   */
  public ObsoleteJimClientFactory() {
    // A failure to build the context is rethrown unchecked, so a factory either has a usable
    // jaxbContext or is never created.
    try {
      jaxbContext = JAXBContext.newInstance(ObsoleteJimClientConfig.class);
    } catch (Exception ex) {
      throw new RuntimeException("Create JAXBContext with CompatJimClientConfig error.", ex);
    }
  }

  /**
   * 初始化Cluster实例.
   */
  @Override
  public Cluster getClient() {
    // After clear no client can be obtained, even if a cached Cluster for the same configId still
    // exists.
    if (destroyed.get()) {
      throw new UnsupportedOperationException(
          "The factory has been destroyed and can no longer create client.");
    }
    // configId is the key into a ConcurrentHashMap, so it must be set; a null key makes get throw
    // NullPointerException.
    String uniqueIdentifier = configId;

    // 获取缓存中的实例.
    client = clusterHolder.get(uniqueIdentifier);

    // 若实例没有初始化就通过同步的方式初始化实例.
    if (client == null || !usesCluster) {
      // The lookup is repeated under the holder lock so that two threads missing at the same time
      // create only one Cluster for this configId.
      synchronized (clusterHolder) {
        // 真正初始化Cluster实例.
        if ((client = clusterHolder.get(uniqueIdentifier)) == null) {
          try {
            // The latch holds back the config watcher: a change notification arriving while init
            // is still running waits in processModification, so reconfig never runs against an
            // unassigned client.
            CountDownLatch initLatch = new CountDownLatch(1);

            client = init(initLatch);

            // Counted down only after init has returned and client holds the new Cluster.
            initLatch.countDown();

            clusterHolder.putIfAbsent(uniqueIdentifier, client);
          } catch (Exception ex) {
            // Any failure in init, including the validation errors on groups, writeGroups,
            // hashAlgo or shardAlgo, surfaces here wrapped in a RuntimeException.
            throw new RuntimeException("Create Cluster client error.", ex);
          }
        }
        // Registration happens once per factory, also when the Cluster was found already cached,
        // so every factory that returns this client calls ClusterHolder.use exactly once.
        if (!usesCluster) {
          usesCluster = true;
          ClusterHolder.use(uniqueIdentifier);
        }
      }
    }

    return client;
  }

  /**
   * 清空client以及连接。
   * client在应用的生命周期中不能多次创建或者销毁。
   */
  @Override
  public void clear() {
    // compareAndSet makes repeated calls harmless: only the first call releases, removes, destroys
    // or closes anything.
    if (destroyed.compareAndSet(false, true)) {
      if (client != null) {
        String uniqueIdentifier = configId;

        boolean shared;
        synchronized (clusterHolder) {
          // When this factory registered a use and ClusterHolder.release returns true, the Cluster
          // stays in the map and running. Otherwise the entry is removed under the lock and the
          // client is destroyed after the lock is dropped.
          shared = usesCluster && ClusterHolder.release(uniqueIdentifier);
          if (!shared && clusterHolder.get(uniqueIdentifier) != null) {
            clusterHolder.remove(uniqueIdentifier);
          }
        }

        if (!shared) {
          client.destroy();
        }
      }

      // The config client is closed whether or not the Cluster was kept.
      if (configClient != null) {
        configClient.close();
      }
    }
  }

  /**
   * 初始化Cluster实例。
   */
  protected Cluster init(final CountDownLatch initLatch) throws Exception {
    Map<String, String> env = new HashMap<String, String>();
    // The token is handed to the config service as the environment entry "token", together with
    // configId.
    env.put("token", token);

    // 从配置中心获取配置文件.
    VersionedConfig config = configClient
        .init(configId, env, new ConfigWatcher() {
          @Override
          public boolean processModification(VersionedConfig comingConfig) throws Exception {
            // Waits until getClient counts down the latch; the boolean reported back to the config
            // client is whatever reconfig returns.
            initLatch.await();
            return reconfig(comingConfig.getContent());
          }

          @Override
          public void processException(Exception e) {
            // do nothing
          }
        });

    // 解析配置文件.
    ObsoleteJimClientConfig obsoleteConfig = parse(config.getContent());

    // An empty groups list or blank writeGroups aborts init before any connection factory is
    // built.
    if (obsoleteConfig.groups.size() == 0) {
      throw new IllegalArgumentException("groups should not be empty.");
    }
    if (StringUtils.isBlank(obsoleteConfig.access.getWriteGroups())) {
      throw new IllegalArgumentException("writeGroups should not be empty.");
    }

    /**
     * 创建连接池.
     */
    ConnectionFactory connectionFactory = ConnectionFactoryBuilder
        .newInstance(true, obsoleteConfig.poolConfig);

    /**
     * 创建客户端配置类.
     */
    ClientConfig clientConfig = new ClientConfig();
    // reconfig repeats this same field mapping, so a change to one mapping has to be mirrored in
    // the other.
    clientConfig.setAccessDB(obsoleteConfig.getSchema().db);
    clientConfig.setAccessPass(obsoleteConfig.getAccess().password);
    clientConfig.setKeyEncoding(obsoleteConfig.getSchema().keyEncoding);
    clientConfig.setKeyHashAlgo(obsoleteConfig.getSchema().hashAlgo);
    clientConfig.setKeyTagPattern(obsoleteConfig.getSchema().keyTagPattern);
    clientConfig.setTimeout(obsoleteConfig.getAccess().timeout);
    clientConfig.poolConfig.setMaxIdlePerKey(obsoleteConfig.poolConfig.getMaxIdlePerKey());
    clientConfig.poolConfig.setMaxTotal(obsoleteConfig.poolConfig.getMaxTotal());

    /**
     * 创建分片策略.
     */
    TopologicalShardPolicy<Shard> shardPolicy = new TopologicalShardPolicy<Shard>(
        createShardPolicy(obsoleteConfig), null, clientConfig);

    KeyShardEncoder shardEncoder = createKeyShardEncoder(obsoleteConfig);

    // The SynchronousQueue hands each task straight to a thread. Once mgetThreadMaxSize threads
    // are busy, further submissions are rejected, and threads above the core size stop after one
    // idle minute.
    ThreadPoolExecutor multiShardExecutor = new ThreadPoolExecutor(
        clientConfig.mgetThreadCoreSize,
        clientConfig.mgetThreadMaxSize,
        1,
        TimeUnit.MINUTES,
        new SynchronousQueue<Runnable>());

    // The serializers are passed through as set on the factory and are never changed by reconfig.
    return new Cluster(connectionFactory,
        shardPolicy,
        shardEncoder,
        stringSerializer,
        objectSerializer,
        multiShardExecutor);
  }

  /**
   * 处理新配置信息.
   */
  protected synchronized boolean reconfig(String configContent) throws Exception {
    // A notification arriving after clear is ignored and reported as not applied.
    if (destroyed.get()) {
      return false;
    }

    // Only the shard policy is replaced. The running client keeps the connection factory, key
    // encoder, serializers and executor that init built.
    try {
      // 解析配置文件.
      ObsoleteJimClientConfig obsoleteConfig = parse(configContent);

      ClientConfig config = new ClientConfig();
      config.setAccessDB(obsoleteConfig.getSchema().db);
      config.setAccessPass(obsoleteConfig.getAccess().password);
      config.setKeyEncoding(obsoleteConfig.getSchema().keyEncoding);
      config.setKeyHashAlgo(obsoleteConfig.getSchema().hashAlgo);
      config.setKeyTagPattern(obsoleteConfig.getSchema().keyTagPattern);
      config.setTimeout(obsoleteConfig.getAccess().timeout);
      config.poolConfig.setMaxIdlePerKey(obsoleteConfig.poolConfig.getMaxIdlePerKey());
      config.poolConfig.setMaxTotal(obsoleteConfig.poolConfig.getMaxTotal());

      /**
       * 创建分片策略.
       */
      TopologicalShardPolicy<Shard> newPolicy = new TopologicalShardPolicy<Shard>(
          createShardPolicy(obsoleteConfig), null, config);

      // 更新客户端的分片策略.
      client.updateShard(newPolicy, true);
    } catch (Exception ex) {
      // A parse or policy error leaves the current shard policy in place and reports false to the
      // watcher.
      logger.error("Update new client config error.", ex);
      return false;
    }

    return true;
  }

  /**
   * 解析配置文件。
   */
  protected ObsoleteJimClientConfig parse(String configContent) throws Exception {
    // A fresh Unmarshaller is created per call because JAXBContext may be shared across threads
    // while Unmarshaller instances may not.
    Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
    return (ObsoleteJimClientConfig) unmarshaller.unmarshal(new StringReader(configContent));
  }

  /**
   * 创建分片策略。
   * 包括怎么分片，分多少片，以及每一片中实例的可写节点和可读节点。
   */
  protected static ShardPolicy<Shard> createShardPolicy(ObsoleteJimClientConfig config) {
    // Matching ignores case, so "md5" selects Hashing.MD5; a null or unknown hashAlgo is rejected.
    Hashing hashing = null;
    if ("MurmurHash".equalsIgnoreCase(config.schema.hashAlgo)) {
      hashing = Hashing.MURMUR_HASH;
    } else if ("MD5".equalsIgnoreCase(config.schema.hashAlgo)) {
      hashing = Hashing.MD5;
    } else {
      throw new IllegalArgumentException("hashAlgo should be 'MurmurHash' or 'MD5'.");
    }

    Map<String, String[]> groups = new HashMap<String, String[]>();
    // 分片数量，-1表示尚未确定，由第一个分组的地址数决定.
    int shardNum = -1;
    // Only groups with addrs count, and the first such group fixes the shard count. Example: group
    // A "h1:6379,h2:6379" sets shardNum to 2, so every later group must also list exactly 2
    // addresses or the config is rejected.
    for (ObsoleteJimClientConfig.Group group : config.groups) {
      if (group.addrs != null) {
        // The pattern splits on each single comma or whitespace character, so the address count
        // depends on the exact separators used.
        String[] addrs = group.addrs.split("[,\\s]");
        if (shardNum == -1) {
          shardNum = addrs.length;
        }
        if (shardNum == addrs.length) {
          groups.put(group.name, group.addrs.split("[,\\s]"));
        } else {
          throw new IllegalArgumentException("bad shard format!");
        }
      }
    }

    List<ArrayList<Node>> readableList = new ArrayList<ArrayList<Node>>();
    // Each read group restarts the iterator at the first shard, so the i-th address of every group
    // lands in shard i. Example: readGroups "A B" with A=[a1,a2] and B=[b1,b2] gives
    // [[a1,b1],[a2,b2]]. Names with no matching group are skipped.
    for (String rgroup : config.access.readGroups.split("[,\\s]")) {
      ListIterator<ArrayList<Node>> iterator = readableList.listIterator();
      String[] addrs = groups.get(rgroup);
      if (addrs != null) {
        for (String addr : addrs) {
          // 按分片顺序将节点加入对应分片的可读节点列表(readableList)，不存在则新建.
          Node.Builder builder = Node.builder();
          int idx = addr.indexOf(":");
          if (idx > 0) {
            builder.host(addr.substring(0, idx));
            builder.port(Integer.parseInt(addr.substring(idx + 1)));
          } else {
            builder.host(addr);
          }

          if (config.access.password != null) {
            builder.password(config.access.password);
          }

          if (config.schema.db != null) {
            builder.db(config.schema.db);
          }

          if (config.access.timeout != null) {
            builder.timeout(config.access.timeout);
          }

          if (iterator.hasNext()) {
            iterator.next().add(builder.build());
          } else {
            ArrayList<Node> readableNodes = new ArrayList<Node>();
            readableNodes.add(builder.build());
            iterator.add(readableNodes);
          }
        }
      }
    }

    List<ArrayList<Node>> writableList = new ArrayList<ArrayList<Node>>();
    // Built the same way as readableList, but from writeGroups.
    for (String wgroup : config.access.writeGroups.split("[,\\s]")) {
      ListIterator<ArrayList<Node>> iterator = writableList.listIterator();
      String[] addrs = groups.get(wgroup);
      if (addrs != null) {
        for (String addr : addrs) {
          // 按分片顺序将节点加入对应分片的可写节点列表(writableList)，不存在则新建.
          Node.Builder builder = Node.builder();
          int idx = addr.indexOf(":");
          if (idx > 0) {
            builder.host(addr.substring(0, idx));
            builder.port(Integer.parseInt(addr.substring(idx + 1)));
          } else {
            builder.host(addr);
          }

          if (config.access.password != null) {
            builder.password(config.access.password);
          }

          if (config.schema.db != null) {
            builder.db(config.schema.db);
          }

          if (config.access.timeout != null) {
            builder.timeout(config.access.timeout);
          }

          if (iterator.hasNext()) {
            iterator.next().add(builder.build());
          } else {
            ArrayList<Node> writableNodes = new ArrayList<Node>();
            writableNodes.add(builder.build());
            iterator.add(writableNodes);
          }
        }
      }
    }

    List<Shard> shards = new ArrayList<Shard>();
    if (shardNum > 0) {
      for (int i = 0; i < shardNum; i++) {
        // When no read group matched, the shard gets null readable nodes; writable nodes are
        // handled the same way.
        List<Node> readableNodes = readableList.isEmpty() ? null : readableList.get(i);
        List<Node> writableNodes = writableList.isEmpty() ? null : writableList.get(i);

        // groupPolling picks the shard type, ignoring case. Any other value, including none, gives
        // DefaultShard. Every shard gets weight 1 and is named SHARD-0, SHARD-1, and so on.
        if ("random".equalsIgnoreCase(config.getAccess().getGroupPolling())) {
          shards.add(new RandomShard("SHARD-" + i, 1, readableNodes, writableNodes, null));
        } else if ("roundrobin".equalsIgnoreCase(config.getAccess().getGroupPolling())) {
          shards.add(new RoundRobinShard("SHARD-" + i, 1, readableNodes, writableNodes, null));
        } else {
          shards.add(new DefaultShard("SHARD-" + i, 1, readableNodes, writableNodes, null));
        }
      }

      // With a single shard, the bucket lists and shardAlgo are not read at all.
      if (shards.size() == 1) {
        return new SingleShardPolicy<Shard>(shards.get(0));
      } else {
        // 解析分片算法的配置信息.
        List<List<ObsoleteBucketPolicy.Scope>> buckets
            = new ArrayList<List<ObsoleteBucketPolicy.Scope>>(config.shards.size());
        // Builds one scope list per configured shard entry, in document order, and an entry
        // without buckets contributes an empty list. Example: "0-511" becomes Scope(0, 511) and
        // "7" becomes Scope(7, 7).
        for (ObsoleteJimClientConfig.Shard shard : config.shards) {
          List<ObsoleteBucketPolicy.Scope> scopeList = new ArrayList<ObsoleteBucketPolicy.Scope>();
          if (shard.buckets != null) {
            String[] scopes = shard.buckets.split("[,\\s]");
            for (String scope : scopes) {
              int idx = scope.indexOf("-");
              if (idx > 0) {
                int min = Integer.parseInt(scope.substring(0, idx));
                int max = Integer.parseInt(scope.substring(idx + 1));
                scopeList.add(new ObsoleteBucketPolicy.Scope(min, max));
              } else {
                int min = Integer.parseInt(scope);
                int max = min;
                scopeList.add(new ObsoleteBucketPolicy.Scope(min, max));
              }
            }
          }
          buckets.add(scopeList);
        }

        // BucketCompat, Jedis and JdRedis all build the same ObsoleteBucketPolicy. JedisCompat
        // uses KetamaShardPolicy and ignores the bucket lists.
        if ("BucketCompat".equalsIgnoreCase(config.schema.shardAlgo)) {
          return new ObsoleteBucketPolicy<Shard>(shards, buckets, hashing);
        } else if ("Jedis".equalsIgnoreCase(config.schema.shardAlgo)
                || "JdRedis".equalsIgnoreCase(config.schema.shardAlgo)) {
          return new ObsoleteBucketPolicy<Shard>(shards, buckets, hashing);
        } else if ("JedisCompat".equalsIgnoreCase(config.schema.shardAlgo)) {
          return new KetamaShardPolicy<Shard>(shards, hashing);
        } else {
          throw new IllegalArgumentException("shardAlgo should be 'BucketCompat', "
                  + "'Jedis' or 'JdRedis'.");
        }
      }
    } else {
      // Reached when no group has addrs, which leaves shardNum at -1.
      throw new IllegalArgumentException("no available shards.");
    }
  }

  /**
   * 创建key分片编码器。
   */
  protected static KeyShardEncoder createKeyShardEncoder(ObsoleteJimClientConfig config) {
    // keyEncoding and useKeyTag come straight from the schema section of the parsed configuration.
    return new KeyShardEncoder(config.schema.keyEncoding, config.schema.useKeyTag);
  }

  /**
   * Must be set before getClient: init registers the watcher through it, and clear closes it.
   */
  public void setConfigClient(ConfigClient configClient) {
    this.configClient = configClient;
  }

  /**
   * Names the configuration document to fetch and serves as the key under which the Cluster is
   * cached and shared.
   */
  public void setConfigId(String configId) {
    this.configId = configId;
  }

  /**
   * Sent to the config service on every init as the "token" entry.
   */
  public void setToken(String token) {
    this.token = token;
  }

  public void setStringSerializer(Serializer<String> stringSerializer) {
    this.stringSerializer = stringSerializer;
  }

  public void setObjectSerializer(Serializer<Object> objectSerializer) {
    this.objectSerializer = objectSerializer;
  }
}
