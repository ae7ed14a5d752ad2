/*
 * Transaction command names with their wire bytes precomputed.
 */
package com.jd.jim.cli.redis.jedis;

import com.jd.jim.cli.driver.util.SafeEncoder;

/**
 * 事务相关的协议命令
 */
public final class Protocol {

    private Protocol() {
    }

    public enum Command {
        MULTI, EXEC, DISCARD, WATCH, UNWATCH;

        public final byte[] raw;

        Command() {
            // Each constant encodes its own enum name once, when the enum is loaded.
            raw = SafeEncoder.encode(name());
        }
    }
}
