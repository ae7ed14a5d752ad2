/*
 * Immutable pair of the next cursor and the elements of one SCAN page.
 */
package com.jd.jim.cli.driver.types;

import java.util.List;

/**
 * SCAN类命令的一次结果：下一次的游标(0表示扫描结束)与本次取到的元素
 */
public class ScanResult<T> {

    private final long cursor;
    private final List<T> result;

    public ScanResult(long cursor, List<T> result) {
        this.cursor = cursor;
        this.result = result;
    }

    public long getCursor() {
        return cursor;
    }

    public List<T> getResult() {
        return result;
    }
}
