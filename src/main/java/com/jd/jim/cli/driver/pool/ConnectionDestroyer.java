/*
 * Runs connection-closing tasks on a small executor of daemon threads. When a task cannot be
 * queued, it runs on the caller's thread instead.
 */
package com.jd.jim.cli.driver.pool;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ConnectionDestroyer {
    /**
     * Static, so thread names stay distinct across all destroyers.
     */
    private static final AtomicInteger counter = new AtomicInteger();
    private final AtomicBoolean destroyed = new AtomicBoolean();
    private final ThreadPoolExecutor destroyer;

    public ConnectionDestroyer() {
        this(50);
    }

    public ConnectionDestroyer(int resourceQueueLength) {
        // With one core thread and a bounded queue, extra threads start only once the queue is
        // full: by default a second thread appears when 50 tasks are waiting, with at most three
        // threads, and idle extra threads end after 10 seconds.
        destroyer = new ThreadPoolExecutor(1, 3, 10, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(resourceQueueLength),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r);
                        t.setName("BrokenConnectionDestroyer-"
                                + counter.getAndIncrement() + "-"
                                + System.currentTimeMillis());
                        t.setDaemon(true);
                        return t;
                    }
                }, new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r,
                                          ThreadPoolExecutor executor) {
                try {
                    // Runs on the submitting thread when the queue and all three threads are full,
                    // or after destroy has shut the executor down.
                    r.run();
                } catch (Exception ignore) {
				/* Do not care if throws exception*/
                }
            }
        });
    }

    public void process(final Runnable task) {
        // Exceptions from the task are held in the discarded Future, so they are never reported.
        destroyer.submit(task);
    }

    public void destroy() {
        if (destroyed.compareAndSet(false, true)) {
            // Tasks already queued still run; later submissions are rejected and so run on the
            // caller.
            destroyer.shutdown();
        }
    }

    public long getCleanedCount() {
        return destroyer.getCompletedTaskCount();
    }

    /**
     * Tasks run by the rejection handler are not counted here.
     */
    public long getTotalCount() {
        return destroyer.getTaskCount();
    }
}
