/*
 * Entry point for recording client operations. The constructor derives the local IP and the client
 * id, creates a MetricMonitor, registers it in MonitorHolder and makes sure a send task exists.
 * Each postProcessOperation call records one invocation, and destroy unregisters the monitor and
 * drops its unsent data.
 */
package com.jd.jim.cli.monitor;

import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * Monitor
 */
public final class MonitorPostProcessor {

    private final MetricMonitor monitor;

    private final Long spaceId;

    private String clientId;

    private String localIp;

    private final String collectServerURI;

    /**
     * Static, so every instance in the process shares one sender and its collector URI.
     */
    private static volatile MonitorSendTimerTask monitorSendTimerTask;

    public MonitorPostProcessor(String clientId, Long spaceId, String collectAddress) {
        // A client id such as "a_b_c" gives localIp "a" and clientId "a_b"; with no underscore,
        // each falls back to a random UUID.
        if (StringUtils.isNotEmpty(clientId)) {
            // the first '_' separated segment is taken as the local IP
            String[] split = clientId.split("\\_");
            if (split.length > 1) {
                this.localIp = split[0];
                this.clientId = split[0] + "_" + split[1];
            }
        }

        if (localIp == null) {
            this.localIp = UUID.randomUUID().toString();
        }

        if (this.clientId == null) {
            this.clientId = UUID.randomUUID().toString();
        }
        this.spaceId = spaceId;
        if (StringUtils.isEmpty(collectAddress)) {
            collectAddress = Constants.DEFAULT_COLLECT_ADDRESS;
        }
        // The collector path is appended to the given or default base address.
        this.collectServerURI = collectAddress + "/rest/collect";
        this.monitor = new MetricMonitor(this.clientId, this.localIp, this.spaceId);
        MonitorHolder.register(this.clientId, monitor);
        initSendTask(this.collectServerURI);
    }


    public void postProcessOperation(String opName,
                                     OperationResultType type,
                                     long latency,
                                     byte[]... values) {
        // Records the name, the latency and the values; the monitor files them under the current
        // minute.
        Invocation invocation = new Invocation();
        invocation.setOpName(opName);
        invocation.setLatency(latency);
        invocation.setValue(values);
        monitor.recordInvoked(invocation);
    }


    private synchronized void initSendTask(String collectServerURI) {
        // Only the first call creates the task, so a later instance with another collect address
        // still reports to the first URI.
        if (monitorSendTimerTask == null) {
            monitorSendTimerTask =
                    new MonitorSendTimerTask(collectServerURI);
        }
    }

    /**
     * Unregisters before clearing, so the sender stops seeing this monitor; any unsent minutes are
     * lost.
     */
    public void destroy() {
        if (monitor != null) {
            MonitorHolder.remove(clientId);
            monitor.destroy();
        }
    }

    public enum OperationResultType {
        SUCCESS, FAIL, TIMEOUT
    }
}
