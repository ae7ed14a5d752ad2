/*
 * Exercises ReloadableJimClientFactory against a local jim config server that answers long polls,
 * with real redis processes started by RedisServers. One config server and one set of redis
 * servers are shared by all tests and closed after them; each test registers its own space id, 1
 * to 4, so spaces never mix. Every factory built through client is cleared after its test. The
 * tests cover Spring bean wiring and shutdown, topology and config pushes reaching a running
 * Cluster, MOVED redirection to a temporary topology, and metric upload to a local collector.
 */
package com.jd.jim.cli;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jd.jim.cli.config.client.ConfigLongPollingClientFactory;
import com.jd.jim.cli.config.client.ConfigLongPollingClientFactoryBean;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.context.support.GenericApplicationContext;

import redis.clients.jedis.Jedis;
import standin.JimConfigStandin;
import standin.MetricsCollector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * J8 dynamic client, J9 live reconfiguration and J11 client metrics: {@link ReloadableJimClientFactory} configured
 * by the jim config server stand-in (long polling), over redis-servers. Each test has its own space id.
 */
class ReloadableJimClientFactoryTest {

    private static final String HOST = "127.0.0.1";
    /**
     * Static, so redis processes started in any test live until stop closes them all.
     */
    private static final RedisServers servers = new RedisServers();
    private static JimConfigStandin configServer;
    /**
     * An instance field: JUnit makes a new test instance per method, so the list starts empty in
     * each test.
     */
    private final List<ClientFactory> factories = new ArrayList<>();

    @BeforeAll
    static void start() throws Exception {
        // Port 0 picks a free port; getPort gives the chosen one to endpoint.
        configServer = JimConfigStandin.start(0, 2000);
    }

    @AfterAll
    static void stop() throws Exception {
        configServer.close();
        servers.close();
    }

    @AfterEach
    void clear() {
        // Each factory added by client is cleared, including one whose getClient threw.
        factories.forEach(ClientFactory::clear);
    }

    private String endpoint() {
        return "http://" + HOST + ":" + configServer.getPort();
    }

    /**
     * Each factory gets its own long-polling config client aimed at the local server; the factory
     * is recorded before getClient so it is cleared even when getClient throws, as with the
     * refused token below.
     */
    private Cluster client(String jimUrl) {
        ConfigLongPollingClientFactory configClients = new ConfigLongPollingClientFactory();
        configClients.setServiceEndpoint(endpoint());
        ReloadableJimClientFactory factory = new ReloadableJimClientFactory();
        factory.setJimUrl(jimUrl);
        factory.setConfigClient(configClients.create());
        factories.add(factory);
        return factory.getClient();
    }

    /**
     * Reads straight from one redis port, bypassing the cluster, to show which server got a write.
     */
    private static String get(int port, String key) {
        try (Jedis jedis = new Jedis(HOST, port)) {
            return jedis.get(key);
        }
    }

    /**
     * Checks every 50 ms and fails with the message once 15 s have passed without the condition.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < deadline, "condition not met within 15 s");
            Thread.sleep(50);
        }
    }

    @Test
    void springHostsTheClientOfAConfigServerSpace() throws Exception {
        int port = servers.start();
        configServer.addSpace(1, "9", JimConfigStandin.oneShardTopology(HOST, port), "{\"timeout\":2000}");
        GenericApplicationContext context = new GenericApplicationContext();
        context.registerBeanDefinition("configClient", BeanDefinitionBuilder
                .genericBeanDefinition(ConfigLongPollingClientFactoryBean.class)
                .addPropertyValue("serviceEndpoint", endpoint()).getBeanDefinition());
        context.registerBeanDefinition("jimClient", BeanDefinitionBuilder
                .genericBeanDefinition(ReloadableJimClientFactoryBean.class)
                .addPropertyValue("jimUrl", "jim://9/1")
                .addPropertyReference("configClient", "configClient").getBeanDefinition());
        // refresh creates the beans; the factory bean receives the config client bean by
        // reference.
        context.refresh();
        Cluster cluster = context.getBean("jimClient", Cluster.class);
        cluster.set("j8:a", "dynamic");
        assertEquals("dynamic", cluster.get("j8:a"));
        assertEquals("dynamic", get(port, "j8:a"));
        // Closing the context disposes of the jimClient bean, so the same Cluster object refuses
        // commands afterwards.
        context.close();
        assertThrows(RuntimeException.class, () -> cluster.get("j8:a"));

        // a token the server refuses: no client, after the retries
        assertThrows(RuntimeException.class, () -> client("jim://8/1"));
    }

    @Test
    void pushedTopologyAndConfigReachTheRunningCluster() throws Exception {
        int first = servers.start();
        int second = servers.start();
        configServer.addSpace(2, "9", JimConfigStandin.oneShardTopology(HOST, first), "{\"timeout\":2000}");
        Cluster cluster = client("jim://9/2");
        // a second factory of the space shares the cluster, and clearing it leaves the cluster to the first
        assertSame(cluster, client("jim://9/2"));
        // remove(1) takes the second factory out of the list, so the AfterEach pass does not clear
        // it a second time.
        factories.remove(1).clear();
        cluster.set("j9:k", "first");
        assertEquals("first", get(first, "j9:k"));

        // setTopology answers with the new version; the await holds until the running cluster's
        // shard policy carries it.
        String version = configServer.setTopology(2, JimConfigStandin.oneShardTopology(HOST, second));
        await(() -> version.equals(cluster.getShardPolicy().getTopology().getVersion()));
        cluster.set("j9:k", "second");
        assertEquals("second", get(second, "j9:k"));
        // The first server still holds the old value: the pushed topology redirects writes and
        // moves no data.
        assertEquals("first", get(first, "j9:k"));

        configServer.setConfig(2, "0", "{\"timeout\":2500}");
        await(() -> cluster.getShardPolicy().getClientConfig().getTimeout() == 2500);
        // A config push changes the timeout and leaves the topology version as it was.
        assertEquals(version, cluster.getShardPolicy().getTopology().getVersion());
        assertEquals("second", cluster.get("j9:k"));
    }

    @Test
    void movedSendsCommandsToTheTempTopology() throws Exception {
        // two redis cluster nodes: "moving" owns no slot and answers MOVED, "standby" owns them all
        int moving = servers.start("--cluster-enabled", "yes");
        int standby = servers.start("--cluster-enabled", "yes");
        try (Jedis m = new Jedis(HOST, moving); Jedis s = new Jedis(HOST, standby)) {
            // standby takes all 16384 slots and moving joins it, so moving owns none; the await
            // holds until moving lists standby's full slot range and standby reports
            // cluster_state:ok.
            s.clusterAddSlots(IntStream.range(0, 16384).toArray());
            m.clusterMeet(HOST, standby);
            await(() -> m.clusterNodes().contains("0-16383") && s.clusterInfo().contains("cluster_state:ok"));
            // The key lives only on standby, while the space's topology still names moving.
            s.set("j9:moved", "on standby");
        }
        configServer.addSpace(3, "9", JimConfigStandin.oneShardTopology(HOST, moving), "{\"timeout\":2000}");
        Cluster cluster = client("jim://9/3");
        String temp = configServer.setTempTopology(3, JimConfigStandin.oneShardTopology(HOST, standby));
        // Waits until the temporary topology is installed as the cluster's standby shard policy.
        await(() -> cluster.getStandbyShardPolicy() != null);

        // The read can only return this value by following moving's MOVED answer to standby, after
        // which the active topology version equals the temporary one.
        assertEquals("on standby", cluster.get("j9:moved"));
        assertEquals(temp, cluster.getShardPolicy().getTopology().getVersion());
    }

    @Test
    void collectSendsMetricsToTheCollector() throws Exception {
        // The collector listens on a free port read back through getPort.
        try (MetricsCollector collector = new MetricsCollector(0, false)) {
            int port = servers.start();
            configServer.addSpace(4, "9", JimConfigStandin.oneShardTopology(HOST, port),
                    "{\"collect\":true,\"collecAddress\":\"http://" + HOST + ":" + collector.getPort() + "\"}");
            Cluster cluster = client("jim://9/4");
            // stats are sent once a minute, for the minute before
            long deadline = System.currentTimeMillis() + 150000;
            while (collector.received().isEmpty() && System.currentTimeMillis() < deadline) {
                cluster.set("j11:k", "v");
                Thread.sleep(500);
            }
            assertFalse(collector.received().isEmpty(), "no metrics within 150 s");
            // The first payload is JSON carrying the space id and, under data, counts per command.
            JSONObject metrics = JSON.parseObject(collector.received().get(0));
            assertEquals(4, metrics.getLongValue("spaceId"));
            assertTrue(metrics.getJSONObject("data").getJSONObject("set").getIntValue("times") > 0);
        }
    }
}
