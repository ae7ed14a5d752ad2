/*
 * Runs a config client inside a Spring context against a configurable endpoint. The context builds
 * the client from a factory bean definition, and the client loads one node with a watcher
 * attached. The example then posts a new value for that node over plain HTTP and waits for the
 * watcher to report it. A one-count latch links the watcher's callback to the main thread. Closing
 * the context in the finally block ends the run whether or not a change arrived.
 */
package cfs;

import com.jd.cachecloud.cfs.client.ConfigClient;
import com.jd.cachecloud.cfs.client.ConfigRESTClientFactoryBean;
import com.jd.cachecloud.cfs.client.ConfigWatcher;
import com.jd.cachecloud.cfs.client.VersionedConfig;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.context.support.GenericApplicationContext;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The cfs client as an application runs it: a Spring context hosts {@link ConfigRESTClientFactoryBean} pointed at the
 * cfs stand-in of the launcher (127.0.0.1:8601), the app inits node /cfs/demo with a watcher and prints the config;
 * then it publishes a new version on the stand-in (POST /standin/set) and prints the change the heartbeat brings.
 * Args (optional): endpoint, node.
 */
public class CfsExample {

    public static void main(String[] args) throws Exception {
        // Both arguments are optional and positional: with none the defaults are used, and with
        // only one given the node keeps its default.
        String endpoint = args.length > 0 ? args[0] : "http://127.0.0.1:8601";
        String node = args.length > 1 ? args[1] : "/cfs/demo";

        GenericApplicationContext context = new GenericApplicationContext();
        context.registerBeanDefinition("configClient", BeanDefinitionBuilder
                .genericBeanDefinition(ConfigRESTClientFactoryBean.class)
                .addPropertyValue("serviceEndpoint", endpoint)
                .addPropertyValue("appCode", "cfsexample")
                .addPropertyValue("localConfigRoot", "target/cfs-example")
                .getBeanDefinition());
        // The registered definition only takes effect after refresh; getBean before this would
        // fail with IllegalStateException.
        context.refresh();
        try {
            ConfigClient client = context.getBean(ConfigClient.class);
            // Counted down once by the first modification callback, so the await below returns
            // true as soon as that happens.
            CountDownLatch changed = new CountDownLatch(1);
            VersionedConfig config = client.init(node, Collections.emptyMap(), new ConfigWatcher() {
                public boolean processModification(VersionedConfig coming) {
                    System.out.println("changed: " + coming.getNode() + " " + coming.getVersion() + ": " + coming.getContent());
                    changed.countDown();
                    return true;
                }

                public void processException(Exception e) {
                    System.out.println("watch error: " + e);
                }
            });
            System.out.println("config:  " + config.getNode() + " " + config.getVersion() + ": " + config.getContent());

            // The node goes into the query as given, and the body carries a timestamp so each run
            // posts different content.
            HttpURLConnection conn = (HttpURLConnection) new URL(endpoint + "/standin/set?node=" + node).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(("greeting=changed at " + new java.util.Date()).getBytes(StandardCharsets.UTF_8));
            }
            // Reading the response completes the POST before the main thread starts waiting for
            // the watcher.
            System.out.println("published " + new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8) + " on the stand-in");
            // await returns false after 30 s without a callback; the example only reports it and
            // then closes the context.
            if (!changed.await(30, TimeUnit.SECONDS)) {
                System.out.println("no change arrived within 30 s");
            }
        } finally {
            context.close();
        }
    }
}
