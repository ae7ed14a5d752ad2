/*
 * Lazily builds one shared map from Kafka client metric group names to the metric names of
 * interest in each group, by splitting the comma-joined constants below. getImportMetrics builds
 * the map on its first call under a static lock, rechecks for null inside the lock so a thread
 * that waited there does not rebuild it, and returns the same map on later calls. Four groups are
 * mapped: two consumer groups and two producer groups.
 */
package org.apache.kafka.common.metrics;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class JDQMajorMetrics {
    private static final String CONSUMER_CONSUMEMETRICS = "consumer-metrics";
    /**
     * Entries are separated only by commas and later split on ",", so a missing comma between two
     * literals fuses two names into one entry, and a stray space would become part of a name.
     */
    private static final String CONSUMER_CONSUMEMETRICS_NAMES =
            "request-rate," +
            "connection-creation-rate," +
            "connection-count," +
            "incoming-byte-rate," +
            "outgoing-byte-rate," +
            "incoming-byte-total," +
            "outgoing-byte-total," +
            "response-rate";

    private static final String CONSUMER_FETCHMANAGERMETRICS = "consumer-fetch-manager-metrics";
    private static final String CONSUMER_FETCHMANAGERMETRICS_NAMES =
            "fetch-latency-max," +
                    "bytes-consumed-total," +
                    "bytes-consumed-rate," +
                    "fetch-latency-avg," +
                    "records-consumed-rate," +
                    "records-per-request-avg," +
                    "records-consumed-total," +
                    "fetch-rate," +
                    "fetch-size-avg," +
                    "records-lag";

    private static final String PRODUCER_PRODUCEMETRICS = "producer-metrics";
    /**
     * The second literal carries two names, byte-send-total and compression-rate-avg; splitting
     * still yields them separately, giving 18 names for this group.
     */
    private static final String PRODUCER_PRODUCEMETRICS_NAMES =
            "batch-size-avg," +
                    "byte-send-total,compression-rate-avg," +
                    "connection-count," +
                    "connection-creation-rate," +
                    "incoming-byte-rate," +
                    "outgoing-byte-rate," +
                    "incoming-byte-total," +
                    "outgoing-byte-total," +
                    "record-error-rate," +
                    "record-retry-rate," +
                    "record-send-rate," +
                    "record-send-total," +
                    "record-size-avg," +
                    "records-per-request-avg," +
                    "request-latency-avg," +
                    "request-rate," +
                    "response-rate";

    private static final String PRODUCER_PRODUCETOPICMETRICS = "producer-topic-metrics";
    private static final String PRODUCER_PRODUCETOPICMETRICS_NAMES =
            "byte-rate,byte-total,record-send-rate,record-send-total,compression-rate,record-error-rate,record-retry-rate";

    /**
     * Guards the first build of metrics and is held only while the map is created.
     */
    private static Lock lock = new ReentrantLock();
    private static Map<String,List<String>> metrics;


    public static Map<String,List<String>> getImportMetrics(){
        if(metrics == null){
            lock.lock();
            try{
                if(metrics == null){
                    metrics = new HashMap<String,List<String>>();
                    // Arrays.asList wraps the split array in a fixed-size list, so callers can
                    // read it, but adding or removing names throws UnsupportedOperationException.
                    metrics.put(CONSUMER_CONSUMEMETRICS, Arrays.asList(CONSUMER_CONSUMEMETRICS_NAMES.split(",")));
                    metrics.put(CONSUMER_FETCHMANAGERMETRICS, Arrays.asList(CONSUMER_FETCHMANAGERMETRICS_NAMES.split(",")));
                    metrics.put(PRODUCER_PRODUCEMETRICS, Arrays.asList(PRODUCER_PRODUCEMETRICS_NAMES.split(",")));
                    metrics.put(PRODUCER_PRODUCETOPICMETRICS, Arrays.asList(PRODUCER_PRODUCETOPICMETRICS_NAMES.split(",")));
                }
            }finally {
                lock.unlock();
            }
        }
        return metrics;
    }
}
