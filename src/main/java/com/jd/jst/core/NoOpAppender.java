package com.jd.jst.core;

/**
 * no operation appender
 * 
 */
class NoOpAppender extends JstAppender {

    /**
     * Discards every line. Nothing is buffered or written.
     */
    @Override
    public void append(String log) {
        // no op
    }

    @Override
    public String toString() {
        return "NoOpAppender";
    }
}
