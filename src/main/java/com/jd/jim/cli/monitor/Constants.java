/*
 * Shared defaults for metric reporting: the collector base address, the HTTP user agent, and
 * timings in milliseconds for the send schedule and the collector calls.
 */
package com.jd.jim.cli.monitor;

class Constants {

    public static final String DEFAULT_COLLECT_ADDRESS = "http://collector.monitor.example";

    public static final String CLIENT_ID = "clientId";

    public static final String SPACE_ID = "spaceId";

    public static final String JIM_MONITOR_CLIENT = "Jimmonitor-client";

    /**
     * Serves as both the initial delay and the fixed delay between sends, so the first report runs
     * one minute after start.
     */
    public static final int DEFAULT_MONITORINTERVAL = 60000;

    public static final int DEFAULT_COLLECTOR_CONNECT_TIMEOUT = 3000;

    public static final int DEFAULT_COLLECTOR_INVOKE_TIMEOUT = 10000;
}
