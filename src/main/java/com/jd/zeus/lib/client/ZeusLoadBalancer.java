package com.jd.zeus.lib.client;

import com.jd.thriftzookeeper.loadbalance.impl.RoundLoadBalancer;

import java.util.List;

/**
 * Picks the zeus server of each call: round robin over the registered servers or, used alone, one server for as long
 * as it stays registered (the client keeps to it; another is picked only when it goes).
 */
public class ZeusLoadBalancer extends RoundLoadBalancer {

    private volatile boolean useAlone = false;
    private Object alone;

    public void setUseAlone(boolean useAlone) {
        this.useAlone = useAlone;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T select(List<T> objs) throws Exception {
        if (!useAlone) {
            return super.select(objs);
        }
        synchronized (this) {
            if (alone == null || objs == null || !objs.contains(alone)) {
                alone = super.select(objs);
            }
            return (T) alone;
        }
    }
}
