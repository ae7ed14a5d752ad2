/*
 * Holds one page of a SCAN reply: the cursor to pass to the next call, the values returned, and
 * whether the scan has finished. The two-argument constructor leaves finished false, and the
 * setters let a caller fill an instance built with the empty constructor.
 */
package com.jd.jim.cli.driver.types;

import java.util.ArrayList;
import java.util.List;

/**
 * jim SCAN返回的多种数据结构存放类
 */
public class KeyScanResult<T> {
    /**
     * SCAN游标
     */
    private String cursor;

    /**
     * SCAN结果值列表
     */
    private List<T> results = new ArrayList<T>();

    /**
     * SCAN是否扫描完
     */
    private boolean finished;

    public KeyScanResult() {
    }

    public KeyScanResult(String cursor, List<T> results) {
        this(cursor, results, false);
    }

    /**
     * Stores the given list reference itself in place of the default empty list, so a null
     * argument makes getResult return null.
     */
    public KeyScanResult(String cursor, List<T> results, boolean finished) {
        this.finished = finished;
        this.cursor = cursor;
        this.results = results;
    }

    public String getCursor() {
        return cursor;
    }

    public List<T> getResult() {
        return results;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setResults(List<T> results) {
        this.results = results;
    }
}
