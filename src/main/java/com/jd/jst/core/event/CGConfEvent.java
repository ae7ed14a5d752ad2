/*
 * Holds the configuration as two packed ints plus the collector host and port, and unpacks them in
 * the BaseContext getters it overrides.
 */
package com.jd.jst.core.event;

import com.jd.jst.core.BaseContext;

/**
 * The running configuration reported to the collector; encoded as <code>E|C|...</code>.
 */
public class CGConfEvent extends BaseContext {

    // bit 0: trace, bit 1: rpc, bit 2: tp
    private final int switches;

    // sampling interval << 8 | tp granularity
    private final int sampleAndTpGranularity;

    private final String host;

    private final String port;

    public CGConfEvent(int switches, int sampleAndTpGranularity, String host, String port) {
        super();
        this.switches = switches;
        this.sampleAndTpGranularity = sampleAndTpGranularity;
        this.host = host;
        this.port = port;
    }

    @Override
    public int getTraceGlobalSwitch() {
        // Each switch is one bit: switches 0b101 gives 1 here, 0 from getTraceSwitch (bit 1) and 1
        // from getTpSwitch.
        return switches & 0x1;
    }

    @Override
    public int getTraceSwitch() {
        return (switches >> 1) & 0x1;
    }

    @Override
    public int getTpSwitch() {
        return (switches >> 2) & 0x1;
    }

    @Override
    public int getSample() {
        // The unsigned shift drops the low byte: 0x0A05 gives sample 10, and getTpGranularity
        // gives 5.
        return sampleAndTpGranularity >>> 8;
    }

    @Override
    public int getTpGranularity() {
        return sampleAndTpGranularity & 0xFF;
    }

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public String getPort() {
        return port;
    }
}
