/*
 * Immutable carrier for one response-time histogram record. The constructor sets the sign, the
 * counts, the client or server side, the forced flag and the slice time, and the BaseContext
 * getters return them unchanged. The tps map is stored as given, so later changes to that map show
 * through getTps.
 */
package com.jd.jst.core;

import java.util.Map;

/**
 * The TP (response time histogram) of one sign in one time slice, as emitted by {@link JstTPCache}.
 */
class TpContext extends BaseContext {

    private final String sign;

    /**
     * Response time in milliseconds mapped to the number of calls with that time.
     */
    private final Map<Integer, Integer> tps;

    /**
     * true when the times were measured on the calling side of an rpc.
     */
    private final boolean fromClt;

    private final boolean forceBot;

    /**
     * Hour and time point identify the slice the counts belong to.
     */
    private final long currentHour;

    private final int timePoint;

    TpContext(String sign, Map<Integer, Integer> tps, boolean fromClt, boolean forceBot, long currentHour, int timePoint) {
        this.sign = sign;
        this.tps = tps;
        this.fromClt = fromClt;
        this.forceBot = forceBot;
        this.currentHour = currentHour;
        this.timePoint = timePoint;
    }

    @Override
    public String getTPSign() {
        return sign;
    }

    @Override
    public Map<Integer, Integer> getTps() {
        return tps;
    }

    @Override
    public boolean isFromClt() {
        return fromClt;
    }

    @Override
    public boolean isForceBotEnabled() {
        return forceBot;
    }

    @Override
    public long getTPCurrentHour() {
        return currentHour;
    }

    @Override
    public int getTPTimePoint() {
        return timePoint;
    }
}
