package com.jd.jst.core;

/**
 * Simple traffic control: at most <code>maxTokens</code> acceptances in each <code>intervalMillis</code> period.
 */
class TokenBucket {

    private final long maxTokens;

    private final long intervalMillis;

    private long tokens;

    private long nextRefillTime;

    TokenBucket(long maxTokens, long intervalMillis) {
        this.maxTokens = maxTokens;
        this.intervalMillis = intervalMillis;
        this.tokens = maxTokens;
        this.nextRefillTime = SystemClock.now() + intervalMillis;
    }

    /**
     * @param now current time in milliseconds
     * @return true if a token is taken, false if the bucket is empty in the current period
     */
    synchronized boolean accept(long now) {
        if (now >= nextRefillTime) {
            tokens = maxTokens;
            nextRefillTime = now + intervalMillis;
        }
        if (tokens > 0) {
            tokens--;
            return true;
        }
        return false;
    }
}
