/*
 * Collects latency and byte counts per command per minute, and turns a finished minute into
 * percentile statistics. recordInvoked runs on each operation and updates two maps keyed by Key: a
 * sorted map from latency to call count, and a running byte total. sliceInvoked, run by the send
 * task, builds a MetricData from the entries of the requested minute, then removes that minute and
 * every older one from both maps.
 */
package com.jd.jim.cli.monitor;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class MetricMonitor {
    private static final Logger LOGGER = LoggerFactory.getLogger(MetricMonitor.class);

    private final String clientId;
    private final String localIp;
    private final Long spaceId;
    /**
     * For each command and minute, maps a latency value to the number of calls with that latency;
     * the skip list keeps latencies in ascending order, so percentiles can be read by walking it.
     */
    public final ConcurrentHashMap<Key, ConcurrentSkipListMap<Long, AtomicLong>> tpStatData;
    /**
     * Total value length recorded for each command and minute.
     */
    private final ConcurrentHashMap<Key, AtomicLong> byteSizeStatData;

    public MetricMonitor(String clientId, String localIp, Long spaceId) {
        this.tpStatData = new ConcurrentHashMap<Key, ConcurrentSkipListMap<Long, AtomicLong>>();
        this.byteSizeStatData = new ConcurrentHashMap<Key, AtomicLong>();
        this.localIp = localIp;
        this.clientId = clientId;
        this.spaceId = spaceId;
    }

    public void recordInvoked(Invocation invocation) {
        // The key carries the current minute, so calls made after a minute boundary land in a new
        // entry.
        Key key = new Key(invocation.getOpName());
        ConcurrentSkipListMap<Long, AtomicLong> map = tpStatData.get(key);
        AtomicLong al = new AtomicLong(0L);
        // Double-checked creation under the monitor's lock lets only one thread build the map for
        // a new key; the first latency is seeded with a counter that is incremented below.
        if (map == null) {
            synchronized (this) {
                if ((map = tpStatData.get(key)) == null) {
                    ConcurrentSkipListMap<Long, AtomicLong> slm = new ConcurrentSkipListMap<Long, AtomicLong>();
                    slm.putIfAbsent(invocation.getLatency(), al);
                    tpStatData.putIfAbsent(key, slm);
                    map = slm;
                }
            }
        } else {
            al = map.get(invocation.getLatency());
            if (al == null) {
                al = new AtomicLong(0);
                map.putIfAbsent(invocation.getLatency(), al);
            }
        }
        al.incrementAndGet();
        // Same double-checked pattern for the byte counter; if another thread stored a counter
        // first, putIfAbsent returns it and that one is used.
        AtomicLong count = byteSizeStatData.get(key);
        if (count == null) {
            synchronized (this) {
                if ((count = byteSizeStatData.get(key)) == null) {
                    count = new AtomicLong(0L);
                    AtomicLong d = byteSizeStatData.putIfAbsent(key, count);
                    if (d != null) {
                        count = d;
                    }
                }
            }
        }
        count.addAndGet(invocation.getValueLength());
    }

    public MetricData sliceInvoked(String lastMinuteStr) {
        MetricData metricData = new MetricData(clientId, localIp, spaceId);
        // lastMinuteStr must parse as a long; keys are compared to it as numbers, so entries for
        // later minutes are skipped and kept for a later slice.
        long lastMinute = Long.parseLong(lastMinuteStr);
        ConcurrentHashMap<String, CommandStat> conMap = new ConcurrentHashMap<String, CommandStat>();
        metricData.setMinuteKey(lastMinuteStr);
        metricData.setData(conMap);
        Iterator<Map.Entry<Key, ConcurrentSkipListMap<Long, AtomicLong>>> it = tpStatData.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Key, ConcurrentSkipListMap<Long, AtomicLong>> entry = it.next();
            Key key = entry.getKey();
            ConcurrentSkipListMap<Long, AtomicLong> smap = entry.getValue();
            long keyMinute = Long.parseLong(key.getCurrentMinute());
            if (keyMinute > lastMinute) {
                continue;
            }
            // Only the exact minute is turned into statistics; older entries fall through and are
            // removed without being reported.
            if (keyMinute == lastMinute) {
                Long total = getTotalCount(smap);
                LOGGER.debug("SliceInvoked remoteStatData map, key is: {},this map size is : {} ", key.toString(), total);
                CommandStat stat = new CommandStat();
                stat.setType(key.getCommand());
                // Every percentile comes from the same cumulative walk; percent 100 yields the
                // largest latency, which is reported as max.
                stat.setTp999(getPercentValue(total, smap, 99.9).intValue());
                stat.setTp99(getPercentValue(total, smap, 99).intValue());
                stat.setMax(getPercentValue(total, smap, 100).intValue());
                stat.setTp50(getPercentValue(total, smap, 50).intValue());
                stat.setTp90(getPercentValue(total, smap, 90).intValue());
                stat.setTimes(total.intValue());
                // Relies on recordInvoked having created a byte counter under the same key as the
                // latency map.
                stat.setByteSize(byteSizeStatData.get(key).get());
                conMap.putIfAbsent(key.getCommand(), stat);
            }
            // ConcurrentHashMap supports removal through its iterator; the byte entry for the same
            // key is dropped too, so both maps keep the same keys.
            it.remove();
            byteSizeStatData.remove(key);
            LOGGER.debug("Remove key from remoteStatData and remoteByteSize ,the key info : {}", key.toString());
        }
        return metricData;
    }

    // get values by percent
    private Long getPercentValue(Long total, ConcurrentSkipListMap<Long, AtomicLong> skipListMap, double percent) {
        // The target is floor(total * percent / 100), and the first latency whose running count
        // exceeds it is returned. Example: counts {5:3, 8:1, 20:1}, total 5; p90 gives target 4,
        // running counts 3, 4, 5, result 20; p50 gives target 2, result 5. An empty map returns 0.
        Long targetLocation = (long) (total * percent / 100.00);
        AtomicLong count = new AtomicLong(0L);
        Long key = 0L;
        for (Map.Entry<Long, AtomicLong> entry : skipListMap.entrySet()) {
            key = entry.getKey();
            count.addAndGet(entry.getValue().get());
            if (count.get() > targetLocation) {
                break;
            }
        }
        return key;
    }

    /**
     * Sums all counters, giving the number of calls recorded under the key.
     */
    private Long getTotalCount(Map<Long, AtomicLong> skipListMap) {
        Long totalCount = 0L;
        for (AtomicLong count : skipListMap.values()) {
            totalCount += count.get();
        }
        return totalCount;
    }

    /**
     * Drops all pending statistics, including the current minute, without reporting them.
     */
    public void destroy() {
        if (tpStatData != null) {
            tpStatData.clear();
        }
        if (byteSizeStatData != null) {
            byteSizeStatData.clear();
        }
    }
}
