/*
 * Creates threads named prefix-n with a shared daemon flag.
 */
package com.jd.jim.cli.monitor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程名为 prefix-序号 的线程工厂
 */
class NamedThreadFactory implements ThreadFactory {

    /**
     * Atomic, so concurrent newThread calls get distinct numbers; the first thread is prefix-1.
     */
    private final AtomicInteger counter = new AtomicInteger();
    private final String prefix;
    private final boolean daemon;

    NamedThreadFactory(String prefix, boolean daemon) {
        this.prefix = prefix;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, prefix + "-" + counter.incrementAndGet());
        // Daemon threads do not keep the JVM alive on their own.
        t.setDaemon(daemon);
        return t;
    }
}
