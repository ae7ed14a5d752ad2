package com.jd.si.behavior.client;

import com.jd.si.behavior.BaseRequest;
import com.jd.si.behavior.BehaviorService;
import com.jd.si.behavior.client.bulider.OrderRequestBuilder;
import com.jd.soa.RPCServer;
import com.jd.soa.RPCServerBuilder;
import com.jd.soa.TestUtil;
import org.apache.curator.test.TestingServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.BehaviorServiceStandIn;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import static org.junit.jupiter.api.Assertions.*;

class ExampleTest {

    /**
     * Runs in a class loader of its own whose system.properties names the test's ZooKeeper, since BehaviorClient
     * connects in its static initializer: Example.main, then BaseBehavior.getOrders.
     */
    public static class Lookup implements Supplier<String> {
        @Override
        public String get() {
            // System.out is swapped for a buffer so Example.main's output can be returned, and it
            // is restored in finally even when main throws.
            PrintStream out = System.out;
            ByteArrayOutputStream printed = new ByteArrayOutputStream();
            System.setOut(new PrintStream(printed, true));
            try {
                Example.main(new String[]{"p1"});
            } finally {
                System.setOut(out);
            }
            // A second lookup for p1 asks for type "ord" with limit 1, appended after "orders: ".
            return printed + "orders: " + new BaseBehavior().getOrders(new OrderRequestBuilder() {
                public String buildKey() {
                    return "p1";
                }

                public BaseRequest buildOrderType() {
                    return new BaseRequest("ord").setLimit(1);
                }
            });
        }
    }

    // S11: the behaviour client finds the BehaviorService in ZooKeeper by its namespace and prints what it stores
    @Test
    void exampleFindsTheServiceAndPrintsTheBehaviours(@TempDir Path dir) throws Exception {
        try (TestingServer zk = new TestingServer(true)) {
            BehaviorServiceStandIn service = new BehaviorServiceStandIn();
            // store takes the user, the behaviour type and then its values; p1 gets two orders and
            // one sky entry.
            service.store("p1", "ord", "1001", "1002");
            service.store("p1", "sky", "shoes");
            service.store("p2", "ord", "2001");
            // setUseNameSpace(true) registers the service under "/si/diviner/behavior" in the test
            // ZooKeeper.
            RPCServer server = new RPCServerBuilder<BehaviorService.Iface>().setImpl(service).setHost("127.0.0.1").setPort(TestUtil.freePort())
                    .setZookeepers(zk.getConnectString()).setNamespace("/si/diviner/behavior").setUseNameSpace(true).build();
            assertTrue(server.start());

            // The folder is the loader's first classpath entry, so this file is what the client's
            // static initializer reads.
            Files.writeString(dir.resolve("system.properties"), "behavior_zookeepers=" + zk.getConnectString() + "\n");
            List<URL> urls = new ArrayList<>(List.of(dir.toUri().toURL()));
            // The test's own classpath follows, so the new loader can load Lookup, the client and
            // their libraries itself.
            for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
                urls.add(new File(entry).toURI().toURL());
            }
            String printed;
            ClassLoader context = Thread.currentThread().getContextClassLoader();
            // With the platform loader as parent, these classes load anew here, and their static
            // initializers run with the new properties.
            try (URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader())) {
                Thread.currentThread().setContextClassLoader(loader);
                // Supplier is a platform type shared by both loaders, so the cast works although
                // this Lookup class differs from the test's own.
                printed = ((Supplier<?>) loader.loadClass(Lookup.class.getName()).getConstructor().newInstance()).get().toString();
            } finally {
                Thread.currentThread().setContextClassLoader(context);
            }
            server.stop();

            // The orders print in reverse of their store order, 1002 before 1001.
            assertTrue(printed.contains("ord=Behavior(behaviorType:ord, data:[1002, 1001])"), printed);
            assertTrue(printed.contains("sky=Behavior(behaviorType:sky, data:[shoes])"), printed);
            // A type with nothing stored, clk, still prints with empty data.
            assertTrue(printed.contains("clk=Behavior(behaviorType:clk, data:[])"), printed);
            assertTrue(printed.contains("DebugInfo(debug:[ord: 2 of 2 stored for p1"), printed);
            // Limit 1 keeps only 1002, the first of the reversed orders.
            assertTrue(printed.contains("orders: Behavior(behaviorType:ord, data:[1002])"), printed);
        }
    }
}
