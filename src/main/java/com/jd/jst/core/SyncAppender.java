/*
 * Serializes use of another JstAppender. Every operation that writes or changes output is
 * synchronized on this wrapper, so appends, flushes, rollovers, reloads, closes and cleanups never
 * overlap. Calls made on the delegate directly bypass this lock.
 */
package com.jd.jst.core;

/**
 * Synchronized wrapper: every call on the wrapped appender is done under one lock.
 */
class SyncAppender extends JstAppender {

    private final JstAppender delegate;

    SyncAppender(JstAppender delegate) {
        this.delegate = delegate;
    }

    @Override
    public synchronized void append(String message) {
        delegate.append(message);
    }

    @Override
    public synchronized void flush() {
        delegate.flush();
    }

    @Override
    public synchronized void rollOver() {
        delegate.rollOver();
    }

    @Override
    public synchronized void reload() {
        delegate.reload();
    }

    @Override
    public synchronized void close() {
        delegate.close();
    }

    @Override
    public synchronized void cleanup() {
        delegate.cleanup();
    }

    /**
     * Reads the delegate's location without taking the lock.
     */
    @Override
    public String getOutputLocation() {
        return delegate.getOutputLocation();
    }

    @Override
    public String toString() {
        return "SyncAppender [" + delegate + "]";
    }
}
