package com.jd.rec.nl.app.origin.common.quartet.domain;

/**
 * a line of the query parser's search log: {"msg": tab-separated key:value pairs, "time": epoch millis}
 */
public class SearchLog {
    private String msg;
    private String time;

    public String getMsg() {
        return msg;
    }

    public String getTime() {
        return time;
    }
}
