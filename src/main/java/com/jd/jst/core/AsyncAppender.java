package com.jd.jst.core;

import com.jd.jst.core.event.CGConfEvent;
import com.jd.jst.core.event.HeartbeatEvent;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Queues contexts and lets one daemon worker encode them into the target appender. Without a given encoder the
 * worker picks one per kind: TP contexts, events, or rpc/local spans. The target is flushed when the queue runs
 * dry and at least once a second while records keep coming.
 */
class AsyncAppender extends JstAppender {

    private static final long POLL_MILLIS = 200L;

    private static final long MAX_FLUSH_DELAY_MILLIS = 1000L;

    private final BlockingQueue<Object> queue;

    // how long append waits for room in a full queue (0: drop at once)
    private final int maxWaitMillis;

    private final Object lock = new Object();

    private final AtomicLong discarded = new AtomicLong();

    private volatile JstAppender appender = new NoOpAppender();

    private BaseContextEncoder encoder;

    private final BaseContextEncoder rpcEncoder = new DefaultRpcContextEncoder();

    private final BaseContextEncoder tpEncoder = new DefaultTPEncoder();

    private final BaseContextEncoder eventEncoder = new DefaultEventEncoder();

    private String workerName;

    private volatile boolean running;

    AsyncAppender(int queueSize, int maxWaitMillis) {
        // ArrayBlockingQueue rejects a capacity below 1, so a zero or negative size becomes a
        // one-slot queue.
        this.queue = new ArrayBlockingQueue<Object>(Math.max(queueSize, 1));
        this.maxWaitMillis = maxWaitMillis;
    }

    /**
     * @param encoder null to choose the encoder by the kind of context
     */
    void start(JstAppender appender, BaseContextEncoder encoder, String workerName) {
        this.appender = JstCoreUtils.checkNotNull(appender, "appender");
        this.encoder = encoder;
        this.workerName = workerName;
        // Set before the worker starts, or its loop would end at once.
        this.running = true;
        Thread worker = new Thread(new Worker(), "Jst-AsyncAppender-Thread-" + workerName);
        worker.setDaemon(true);
        worker.start();
    }

    void setJstAppender(JstAppender appender) {
        synchronized (lock) {
            this.appender = JstCoreUtils.checkNotNull(appender, "appender");
        }
    }

    /**
     * @return false if the queue was full and the context is dropped
     */
    boolean append(BaseContext ctx) {
        // an rpc span is queued as it is now: a later end of the same span must not change the committed record
        return ctx != null && offer(ctx instanceof RpcContext_inner ? ((RpcContext_inner) ctx).cloneInstance() : ctx);
    }

    @Override
    public void append(String message) {
        if (message != null) {
            offer(message);
        }
    }

    private boolean offer(Object item) {
        boolean added = false;
        try {
            // Any value of 0 or below means no waiting, so a full queue drops the item at once.
            added = maxWaitMillis > 0 ? queue.offer(item, maxWaitMillis, TimeUnit.MILLISECONDS) : queue.offer(item);
        } catch (InterruptedException e) {
            // The item counts as discarded, and the interrupt flag is restored for the caller.
            Thread.currentThread().interrupt();
        }
        if (!added) {
            discarded.incrementAndGet();
        }
        return added;
    }

    /**
     * wait (at most a few seconds) until everything queued so far is written and the target is flushed
     */
    void flushAndWait() {
        CountDownLatch done = new CountDownLatch(1);
        // The latch queues behind everything appended so far, so once the worker counts it down,
        // all earlier items are written. When not running or the queue is full, only what the
        // worker already wrote gets flushed.
        if (running && offer(done)) {
            try {
                // Returns after 5 seconds even if the worker has not reached the latch yet.
                done.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } else {
            flush();
        }
    }

    @Override
    public void flush() {
        synchronized (lock) {
            appender.flush();
        }
    }

    @Override
    public void rollOver() {
        synchronized (lock) {
            appender.rollOver();
        }
    }

    @Override
    public void reload() {
        synchronized (lock) {
            appender.reload();
        }
    }

    @Override
    public void cleanup() {
        synchronized (lock) {
            appender.cleanup();
        }
    }

    @Override
    public void close() {
        // Flush before clearing running, so the worker writes everything up to the latch. Items
        // queued after it are left unwritten.
        flushAndWait();
        running = false;
        synchronized (lock) {
            appender.close();
        }
    }

    @Override
    public String getOutputLocation() {
        // Read without the lock, since the field is volatile.
        return appender.getOutputLocation();
    }

    @Override
    public String toString() {
        return "AsyncAppender [" + workerName + ", discarded=" + discarded.get() + ", " + appender + "]";
    }

    private BaseContextEncoder encoderFor(BaseContext ctx) {
        if (encoder != null) {
            return encoder;
        }
        if (ctx instanceof TpContext) {
            return tpEncoder;
        }
        if (ctx instanceof HeartbeatEvent || ctx instanceof CGConfEvent) {
            return eventEncoder;
        }
        return rpcEncoder;
    }

    class Worker implements Runnable {
        @Override
        public void run() {
            boolean dirty = false;
            // Remembers when the last flush happened, so a busy queue still gets flushed at least
            // every 1000 ms.
            long lastFlush = SystemClock.now();
            while (running) {
                Object item;
                try {
                    item = queue.poll(POLL_MILLIS, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    // Interrupts are swallowed; only clearing running stops the worker.
                    continue;
                }
                try {
                    // Same lock as setJstAppender, so the target is never swapped in the middle of
                    // a record.
                    synchronized (lock) {
                        if (item instanceof CountDownLatch) {
                            appender.flush();
                            dirty = false;
                            lastFlush = SystemClock.now();
                            ((CountDownLatch) item).countDown();
                            // The flush is already done, so the skip is right; leaving the block
                            // also releases the lock.
                            continue;
                        }
                        if (item instanceof String) {
                            appender.append((String) item);
                            dirty = true;
                        } else if (item != null) {
                            BaseContext ctx = (BaseContext) item;
                            encoderFor(ctx).encode(ctx, appender);
                            dirty = true;
                        }
                        long now = SystemClock.now();
                        // A null item means the queue stayed empty for 200 ms, so flush now.
                        // Otherwise flush at most once a second; with a record every 100 ms, about
                        // every tenth record triggers a flush.
                        if (dirty && (item == null || now - lastFlush >= MAX_FLUSH_DELAY_MILLIS)) {
                            appender.flush();
                            dirty = false;
                            lastFlush = now;
                        }
                    }
                } catch (Throwable e) {
                    // The failing item is lost; the worker keeps running.
                    Jst.selfLog("[ERROR] fail to write log in " + workerName, e);
                }
            }
        }
    }
}
