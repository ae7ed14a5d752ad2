package com.jd.jst.core;

import java.util.Map;

/**
 * Base of everything an {@link AsyncAppender} carries: rpc/local contexts, TP contexts and events.
 * The getters read by the encoders answer neutral values here; each kind overrides its own.
 */
public class BaseContext {

    protected final long eventStartTime;

    public BaseContext() {
        this.eventStartTime = SystemClock.now();
    }

    public long getEventStartTime() {
        return eventStartTime;
    }

    // ---- configuration events ----
    public int getTraceGlobalSwitch() {
        return 0;
    }

    public int getTraceSwitch() {
        return 0;
    }

    public int getTpSwitch() {
        return 0;
    }

    public int getSample() {
        return 0;
    }

    public int getTpGranularity() {
        return 0;
    }

    public String getHost() {
        return null;
    }

    public String getPort() {
        return null;
    }

    // ---- TP records ----
    public boolean isForceBotEnabled() {
        return false;
    }

    public String getTPSign() {
        return null;
    }

    public boolean isFromClt() {
        return false;
    }

    public int getTPTimePoint() {
        return 0;
    }

    public long getTPCurrentHour() {
        return 0;
    }

    public Map<Integer, Integer> getTps() {
        return null;
    }
}
