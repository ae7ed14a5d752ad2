package com.jd.jst.core.adapter;

/**
 * Decides which request URLs JstFilter traces, and under which name.
 */
public interface IJstUrlAdapter {

    /**
     * @param url the request URL (without query string)
     * @return the name to trace the request under, or null to leave it untraced
     */
    String checkUrl(String url);
}
