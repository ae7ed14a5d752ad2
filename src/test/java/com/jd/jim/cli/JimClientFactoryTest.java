/*
 * Checks two ways of building a static-topology client against one redis-server. JimClientFactory
 * hands out one Cluster until clear is called; after that, both the factory and that Cluster
 * refuse to work. A Spring context hosting JimClientFactoryBean exposes one Cluster bean, which
 * stops working once the context closes. A topology must also cover the whole bucket range and
 * contain at least one shard.
 */
package com.jd.jim.cli;

import com.jd.jim.cli.config.Topology;

import java.util.Collections;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.context.support.GenericApplicationContext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * J1: a static-topology client from {@link JimClientFactory} and from the Spring {@link JimClientFactoryBean}.
 */
class JimClientFactoryTest {

    private static final RedisServers servers = new RedisServers();
    private static int port;

    @BeforeAll
    static void start() throws Exception {
        port = servers.start();
    }

    @AfterAll
    static void stop() throws Exception {
        servers.close();
    }

    @Test
    void factoryGivesOneClientUntilCleared() {
        JimClientFactory factory = new JimClientFactory();
        factory.setTopology(RedisServers.topology(port));
        Cluster cluster = factory.getClient();
        cluster.set("j1:a", "v");
        assertEquals("v", cluster.get("j1:a"));
        // getClient returns the same instance on repeated calls.
        assertSame(cluster, factory.getClient());
        factory.clear();
        // After clear the factory gives no new client, and the client handed out earlier fails
        // too.
        assertThrows(UnsupportedOperationException.class, factory::getClient);
        assertThrows(RuntimeException.class, () -> cluster.get("j1:a"));
    }

    @Test
    void springHostsTheFactoryBean() {
        GenericApplicationContext context = new GenericApplicationContext();
        context.registerBeanDefinition("jimClient", BeanDefinitionBuilder.genericBeanDefinition(JimClientFactoryBean.class)
                .addPropertyValue("topology", RedisServers.topology(port))
                .addPropertyValue("timeout", 3000)
                .getBeanDefinition());
        context.refresh();
        Cluster cluster = context.getBean("jimClient", Cluster.class);
        cluster.set("j1:b", "spring");
        assertEquals("spring", cluster.get("j1:b"));
        // Lookup by type finds the same single Cluster bean.
        assertSame(cluster, context.getBean(Cluster.class));
        context.close();
        // Closing the context also shuts down the client it created.
        assertThrows(RuntimeException.class, () -> cluster.get("j1:b"));
    }

    @Test
    void topologyMustCoverEveryBucket() {
        // A single shard with buckets 0 to 100 leaves the rest of the bucket range uncovered, so
        // getClient fails.
        Topology partial = new Topology("t", Collections.singletonList(new Topology.Shard(1,
                new Topology.Buckets(0, 100), new Topology.Instance("127.0.0.1", port, "m"))));
        JimClientFactory factory = new JimClientFactory();
        factory.setTopology(partial);
        assertThrows(IllegalArgumentException.class, factory::getClient);

        JimClientFactory noShards = new JimClientFactory();
        // An empty Topology has no shards and is refused the same way.
        noShards.setTopology(new Topology());
        assertThrows(IllegalArgumentException.class, noShards::getClient);
    }
}
