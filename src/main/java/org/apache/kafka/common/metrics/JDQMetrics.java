/*
 * Gathers the constants used when reporting Kafka client metrics, such as JMX prefixes, report
 * field keys, report-side and Kafka client group names, client type codes and report timing
 * values, together with static helpers. isCollectGroup and isLittleMetric decide which metric
 * groups and which group/name pairs are of interest, the latter by looking them up in the map from
 * JDQMajorMetrics. machineIp and getPid work out the host address and process id and cache them in
 * static fields, sharing one lock for the first computation.
 */
package org.apache.kafka.common.metrics;

import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class JDQMetrics {
    public static final String JDQ_SDK_VERSION = "3.2-SNAPSHOT";

    /**
     * jvm监控的前缀
     **/
    public static final String KAFKA_JMX_PREFIX_PRODUCER = "kafka.producer";
    public static final String KAFKA_JMX_PREFIX_CONSUMER = "kafka.consumer";

    /***
     * JDQ指标上送参数
     */
    public static final String METRICS_COMMON_IP = "ip";
    public static final String METRICS_COMMON_PID = "pId";
    public static final String METRICS_COMMON_VERSION = "version";
    public static final String METRICS_COMMON_CLIENTID = "clientId";
    public static final String METRICS_COMMON_TOPIC = "topic";
    public static final String METRICS_COMMON_UUID = "uid";
    public static final String METRICS_COMMON_STARTIME = "startime";
    public static final String METRICS_COMMON_TS = "ts";
    public static final String METRICS_COMMON_TYPE = "type";

    /**
     * Camel-case group keys used on the report side; the KAFKACLIENT_ constants below hold the
     * dashed group names used by the Kafka client.
     */
    public static final String METRICS_CONSUMER_CONSUMEMETRICS = "consumeMetrics";
    public static final String METRICS_CONSUMER_COORDINATORMETRICS = "coordinatorMetrics";
    public static final String METRICS_CONSUMER_FETCHMANAGERMETRICS = "fetchmanagerMetrics";
    public static final String METRICS_CONSUMER_FETCHMANAGERTOPICMETRICS = "fetchmanagerTopicMetrics";
    public static final String METRICS_CONSUMER_RECORDSLAG = "recordsLag";


    public static final String KAFKACLIENT_CONSUMER_CONSUMEMETRICS = "consumer-metrics";
    public static final String KAFKACLIENT_CONSUMER_COORDINATORMETRICS = "consumer-coordinator-metrics";
    public static final String KAFKACLIENT_CONSUMER_FETCHMANAGERMETRICS = "consumer-fetch-manager-metrics";


    public static final String METRICS_PRODUCER_PRODUCEMETRICS = "produceMetrics";
    public static final String METRICS_PRODUCER_PRODUCETOPICMETRICS = "produceTopicMetrics";


    public static final String KAFKACLIENT_PRODUCER_PRODUCEMETRICS = "producer-metrics";
    public static final String KAFKACLIENT_PRODUCER_PRODUCETOPICMETRICS = "producer-topic-metrics";


    public static final String KAFKACLIENT_TAGS_CLIENTID = "client-id";
    public static final String KAFKACLIENT_TAGS_TOPIC = "topic";
    public static final String KAFKACLIENT_TAGS_PARTITION = "partition";


    /**
     * Numeric type codes for the kind of client: 1 for producer, 2 for consumer.
     */
    public static final int JDQ_METRIC_TYPE_PRODUCER = 1;
    public static final int JDQ_METRIC_TYPE_CONSUMER = 2;

    public static final String JDQ_SERVER_REPORT_URL = "http://metrics-report.example/log.gif";
    public static final long JDQ_SERVER_REPORT_PERIOD = 30000;
    public static final int REPORT_CONNECTION_TIMEOUT = 6000;
    public static final int REPORT_READ_TIMEOUT = 6000;
    public static final long DEFAULT_REPORT_LITTLE_TIMEBORDER = 5000;

    public static final String JDQ_SERVER_REPORT_TOPIC = "jdqsdkreport.200000";

    public static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * One lock serves both localIp and localProcessId, so first calls to machineIp and getPid wait
     * for each other.
     */
    private static Lock lock = new ReentrantLock();
    private static String localIp;
    private static String localProcessId;

    /**
     * Returns true only for the five distinct Kafka client group names listed, and false for null
     * or empty input; for example consumer-fetch-manager-metrics is accepted, while
     * producer-node-metrics is not.
     */
    public static boolean isCollectGroup(String group){
        if (group == null || group.equals("")){
            return false;
        }
        if (group.equals(KAFKACLIENT_CONSUMER_CONSUMEMETRICS) ||
                group.equals(KAFKACLIENT_CONSUMER_CONSUMEMETRICS) ||
                group.equals(KAFKACLIENT_CONSUMER_COORDINATORMETRICS) ||
                group.equals(KAFKACLIENT_CONSUMER_FETCHMANAGERMETRICS) ||
                group.equals(KAFKACLIENT_PRODUCER_PRODUCEMETRICS) ||
                group.equals(KAFKACLIENT_PRODUCER_PRODUCETOPICMETRICS)
                ){
            return true;
        }
        return false;
    }

    public static boolean isLittleMetric(String group, String name){
        if (group == null || group.equals("") || name == null || name.equals("")){
            return false;
        }
        // A pair counts only if its group is a key of the major-metrics map and its name is in
        // that group's list: (producer-topic-metrics, byte-rate) gives true, while any name in
        // consumer-coordinator-metrics gives false because that group has no entry, even though
        // isCollectGroup accepts it.
        Map<String,List<String>> majormetrics = JDQMajorMetrics.getImportMetrics();
        if (majormetrics.containsKey(group) && majormetrics.get(group).contains(name)){
            return true;
        }
        return false;
    }


    public static String machineIp() throws UnknownHostException, SocketException {

        if (localIp == null) {
            lock.lock();
            try {
                if (localIp == null) {
                    Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces();
                    while (e.hasMoreElements()) {
                        NetworkInterface item = e.nextElement();
                        for (InterfaceAddress address : item.getInterfaceAddresses()) {
                            if (address.getAddress() instanceof Inet4Address) {
                                Inet4Address inet4Address = (Inet4Address) address.getAddress();
                                if (!inet4Address.getHostAddress().startsWith("127")) {
                                    // This address is returned straight from inside the lock
                                    // without being stored in localIp; the finally block still
                                    // releases the lock.
                                    return inet4Address.getHostAddress();
                                }
                            }
                        }
                    }
                    // Reached only when no interface has a non-127 IPv4 address; only this
                    // fallback result is cached in localIp.
                    InetAddress addr = InetAddress.getLocalHost();
                    localIp = addr.getHostAddress();
                }
            } finally {
                lock.unlock();
            }
        }
        return localIp;
    }

    public static String getPid() {
        if (localProcessId == null) {
            lock.lock();
            try {
                if (localProcessId == null) {
                    RuntimeMXBean runtime = ManagementFactory.getRuntimeMXBean();
                    String name = runtime.getName();
                    // The runtime name is cut at the first '@', so a name like 12345@host gives
                    // 12345; a name without '@' makes indexOf return -1, and substring then throws
                    // StringIndexOutOfBoundsException.
                    localProcessId = name.substring(0,name.indexOf('@'));
                }
            } finally {
                lock.unlock();
            }
        }
        return localProcessId;
    }


}
