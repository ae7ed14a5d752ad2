package com.jd.jst.core.event;

import com.jd.jst.core.BaseContext;

/**
 * Heartbeat sent to the collector; encoded as <code>E|H|hexip|app|version|build|pid|ts</code>.
 */
public class HeartbeatEvent extends BaseContext {

    public HeartbeatEvent() {
        super();
    }
}
