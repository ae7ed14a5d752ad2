package jim;

import com.jd.jim.cli.Cluster;

import java.util.concurrent.TimeUnit;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The host's part of a dynamic JimDB client: a Spring XML context (jim/reloadable-jim.xml on the classpath)
 * hosts ReloadableJimClientFactoryBean with jim://100/1 and a long-polling config client pointed at the launcher's
 * jim config server stand-in; the topology it hands out leads to the launcher's redis-server.
 */
public class ReloadableJimExample {

    public static void main(String[] args) {
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("jim/reloadable-jim.xml");
        try {
            Cluster cluster = context.getBean("jimClient", Cluster.class);
            System.out.println("topology " + cluster.getShardPolicy().getTopology().getVersion()
                    + " from the config server, client config " + cluster.getShardPolicy().getClientConfig().getVersion());
            cluster.set("example:reloadable", "hello from jim://100/1", 60, TimeUnit.SECONDS, false);
            System.out.println("get example:reloadable -> " + cluster.get("example:reloadable"));
            System.out.println("incr example:counter   -> " + cluster.incr("example:counter"));
        } finally {
            context.close();
        }
    }
}
