/*
 * Tests RPCServerBuilder, RPCClientBuilder and RegisterFactory end to end over an in-process
 * ZooKeeper server started once for all tests. Every server wraps a service whose only stored
 * order for pin "p" is the server's own name, so each call tells which server answered. The tests
 * cover namespace registration and a client that spreads calls over every registered server,
 * skipping a stopped server that stays registered and restarting it, direct-address clients in
 * each protocol, and the caching of registry clients.
 */
package com.jd.soa;

import com.jd.si.behavior.BaseRequest;
import com.jd.si.behavior.BehaviorRequest;
import com.jd.si.behavior.BehaviorService;
import com.jd.si.zk.ZookeeperClientFacade;
import com.jd.thriftzookeeper.register.ServerAddress;
import com.jd.thriftzookeeper.register.impl.RegisterClientImpl;
import com.jd.thriftzookeeper.server.thrift.ServerClusterImpl;
import com.jd.thriftzookeeper.server.thrift.ThriftAsyncServer;
import org.apache.curator.test.TestingServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.BehaviorServiceStandIn;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

import static com.jd.soa.TestUtil.freePort;
import static org.junit.jupiter.api.Assertions.*;

class RPCTest {

    static TestingServer zk;

    @BeforeAll
    static void start() throws Exception {
        zk = new TestingServer(true);
    }

    @AfterAll
    static void stop() throws Exception {
        zk.close();
    }

    /** A stand-in whose one stored order names the server. */
    static BehaviorServiceStandIn service(String name) {
        BehaviorServiceStandIn service = new BehaviorServiceStandIn();
        service.store("p", "ord", name);
        return service;
    }

    /**
     * Asks for pin "p" with one base request "ord" and returns the first entry of that order list,
     * the answering server's name.
     */
    static String order(BehaviorService.Iface client) throws Exception {
        BehaviorRequest request = new BehaviorRequest().setPin("p").setBaseRequest(List.of(new BaseRequest("ord")));
        return client.getBehaviors(request).getData().get("ord").getData().get(0);
    }

    static RPCServer server(String namespace, String name, String protocol) throws Exception {
        return new RPCServerBuilder<BehaviorService.Iface>().setImpl(service(name)).setHost("127.0.0.1").setPort(freePort())
                .setProtocol(protocol).setZookeepers(zk.getConnectString()).setNamespace(namespace)
                .setUseNameSpace(namespace != null).build();
    }

    /**
     * Six calls gathered into a set of distinct server names; with servers a and b both are
     * expected to appear.
     */
    static Set<String> answers(BehaviorService.Iface client) throws Exception {
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 6; i++) {
            seen.add(order(client));
        }
        return seen;
    }

    // S1 + S2: servers register under their namespace, the client uses every registered one and follows a stop
    @Test
    void namespaceServersAndClient() throws Exception {
        RPCServer a = server("/test/ns", "a", RPCServerBuilder.COMPACT_PROTOCOL);
        RPCServer b = server("/test/ns", "b", RPCServerBuilder.BINARY_PROTOCOL);
        assertTrue(a.start());
        assertTrue(b.start());
        // Registration lands under the /jdns prefix plus the namespace, one child per started
        // server.
        assertEquals(2, new ZookeeperClientFacade(zk.getConnectString(), 5000).getChildren("/jdns/test/ns").size());

        BehaviorService.Iface client = new RPCClientBuilder<BehaviorService.Iface>().setClientClass(BehaviorService.Client.class)
                .setZookeepers(zk.getConnectString()).setNamespace("/test/ns").setUseNameSpace(true).build();
        assertEquals(Set.of("a", "b"), answers(client));

        a.stop();
        assertEquals(Set.of("b"), answers(client));
        b.stop();
        // With both servers stopped every call fails, and the message says all are down.
        RuntimeException down = assertThrows(RuntimeException.class, () -> order(client));
        assertTrue(down.getMessage().contains("all down"), down.getMessage());
    }

    // failover: a server that died without leaving the registry is skipped
    @Test
    void failoverPastADeadServer() throws Exception {
        RPCServer alive = server("/test/failover", "alive", RPCServerBuilder.BINARY_PROTOCOL);
        assertTrue(alive.start());
        // This server is built by hand and joined to the registry directly, so stopping it leaves
        // its registration in place.
        ServerAddress deadAddress = new ServerAddress("127.0.0.1", freePort(), RPCServerBuilder.BINARY_PROTOCOL);
        ThriftAsyncServer<BehaviorService.Iface> dead =
                new ThriftAsyncServer<>(new BehaviorService.Processor<>(service("dead")), deadAddress);
        // stop shuts this pool down and clears it, so the restart further down runs without it.
        dead.setThreadPool(Executors.newFixedThreadPool(2));
        dead.start();
        new ServerClusterImpl(RegisterFactory.getRegisterClient(zk.getConnectString()), "/test/failover").join(dead);

        BehaviorService.Iface client = new RPCClientBuilder<BehaviorService.Iface>().setClientClass(BehaviorService.Client.class)
                .setZookeepers(zk.getConnectString()).setNamespace("/test/failover").setUseNameSpace(true).build();
        // Both registrations answer while the hand-built server runs.
        assertEquals(Set.of("alive", "dead"), answers(client));
        dead.stop();
        // Ten calls all reach "alive": the client skips the stopped server although it is still
        // registered.
        for (int i = 0; i < 10; i++) {
            assertEquals("alive", order(client));
        }
        alive.stop();

        // the stopped server starts again and serves
        dead.start();
        // A fixed host and port with no ZooKeeper, so the call reaches the restarted server
        // directly.
        BehaviorService.Iface direct = new RPCClientBuilder<BehaviorService.Iface>().setClientClass(BehaviorService.Client.class)
                .setHost("127.0.0.1").setPort(deadAddress.getPort()).setProtocol(RPCServerBuilder.BINARY_PROTOCOL).build();
        assertEquals("dead", order(direct));
        dead.stop();
    }

    // S3 and the protocols: a fixed-address client and a stand-alone server speaking the same protocol
    @Test
    void addressModeInEachProtocol() throws Exception {
        for (String protocol : new String[]{"TBinaryProtocol", "TCompactProtocol", "TTupleProtocol"}) {
            // The protocol name doubles as the server name, so the answer equals the protocol in
            // use.
            RPCServer server = server(null, protocol, protocol);
            assertTrue(server.start());
            BehaviorService.Iface client = new RPCClientBuilder<BehaviorService.Iface>().setClientClass(BehaviorService.Client.class)
                    .setHost("127.0.0.1").setPort(server.getPort()).setProtocol(protocol).build();
            assertEquals(protocol, order(client));
            server.stop();
        }
    }

    // S9: one registry client per ensemble (keyed by its first host) or per ZookeeperClient
    @Test
    void registerClientsAreCached() throws Exception {
        String other = "127.0.0.1:" + freePort();
        // Two connect strings listing the same hosts in different order yield one cached client.
        assertSame(RegisterFactory.getRegisterClient(zk.getConnectString() + "," + other),
                RegisterFactory.getRegisterClient(other + "," + zk.getConnectString()));
        ZookeeperClientFacade facade = new ZookeeperClientFacade(zk.getConnectString(), 5000);
        assertSame(RegisterFactory.getRegisterClient(facade), RegisterFactory.getRegisterClient(facade));
        // A client keyed by a facade is separate from one keyed by a connect string for the same
        // ensemble.
        assertNotSame(RegisterFactory.getRegisterClient(facade), RegisterFactory.getRegisterClient(zk.getConnectString()));
        assertTrue(RegisterFactory.getRegisterClient(facade) instanceof RegisterClientImpl);
    }
}
