/*
 * Process-wide registry of live MetricMonitor instances keyed by client id, read by the send task
 * on each cycle. All methods lock on the class, and list returns a copy, so the caller can iterate
 * over it while monitors register or leave.
 */
package com.jd.jim.cli.monitor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

abstract class MonitorHolder {

    private static final String MONITOR_TP = "moniotr_tp";

    private static final ConcurrentHashMap<String, MetricMonitor> M_CACHE =
            new ConcurrentHashMap<String, MetricMonitor>();


    public synchronized static void register(String clientId, MetricMonitor monitor) {
        String key = MONITOR_TP + ":" + clientId;
        // putIfAbsent keeps the first monitor registered for a client id; a later monitor with the
        // same id is not stored and is never read by the sender.
        M_CACHE.putIfAbsent(key, monitor);
    }

    public synchronized static void remove(String clientId) {
        String key = MONITOR_TP + ":" + clientId;
        M_CACHE.remove(key);
    }

    public synchronized static List<MetricMonitor> list() {
        List<MetricMonitor> metricMonitors = new ArrayList<MetricMonitor>(M_CACHE.size());
        Iterator<MetricMonitor> iterator = M_CACHE.values().iterator();
        while (iterator.hasNext()) {
            metricMonitors.add(iterator.next());
        }
        return metricMonitors;
    }
}
