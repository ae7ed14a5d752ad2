/*
 * Builds a fixed single-shard topology from the host and port arguments and gets a cluster client
 * from the factory. It runs string, counter, hash, list and pipelined commands and prints each
 * reply. factory.clear() sits in finally, so it runs even when a command throws.
 */
package jim;

import com.jd.jim.cli.Cluster;
import com.jd.jim.cli.JimClientFactory;
import com.jd.jim.cli.PipelineClient;
import com.jd.jim.cli.config.Topology;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The caller's part of a static-topology JimDB client: one shard (all 16384 buckets) on the launcher's
 * redis-server, a few commands, the values read back printed. Args: [host [port]] (default 127.0.0.1 6379).
 */
public class JimExample {

    public static void main(String[] args) {
        String host = args.length > 0 ? args[0] : "127.0.0.1";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 6379;

        // One shard spanning buckets 0 to 16383 routes every key to the one instance.
        Topology topology = new Topology("static", Collections.singletonList(
                new Topology.Shard(1, new Topology.Buckets(0, 16383), new Topology.Instance(host, port, "m"))));
        JimClientFactory factory = new JimClientFactory();
        factory.setTopology(topology);
        Cluster cluster = factory.getClient();
        try {
            cluster.set("example:greeting", "hello jimdb", 60, TimeUnit.SECONDS, false);
            System.out.println("get example:greeting   -> " + cluster.get("example:greeting")
                    + " (ttl " + cluster.ttl("example:greeting") + "s)");
            // Deleting first makes the counter start from nothing: incr gives 1, and incrBy 41
            // then prints 42 on each run.
            cluster.del("example:visits");
            cluster.incr("example:visits");
            System.out.println("incrBy example:visits  -> " + cluster.incrBy("example:visits", 41));

            Map<String, String> user = new LinkedHashMap<>();
            user.put("name", "jim");
            user.put("city", "Beijing");
            cluster.hMSet("example:user", user);
            System.out.println("hGetAll example:user   -> " + cluster.hGetAll("example:user"));

            // Cleared so repeated runs do not append to an old list; lRange 0 to -1 then returns
            // [a, b, c].
            cluster.del("example:list");
            cluster.rPush("example:list", "a", "b", "c");
            System.out.println("lRange example:list    -> " + cluster.lRange("example:list", 0, -1));

            PipelineClient pipeline = cluster.pipelineClient();
            pipeline.incr("example:visits".getBytes());
            pipeline.lLen("example:list".getBytes());
            // Replies come back in send order: the counter's next value 43, then the list length
            // 3.
            List<Object> replies = pipeline.flushAndReturnAll();
            System.out.println("pipeline incr, lLen    -> " + replies);
        } finally {
            factory.clear();
        }
    }
}
