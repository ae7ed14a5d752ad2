/*
 * Fluent builder for SCAN options. Each setter returns this so calls can be chained.
 */
package com.jd.jim.cli.driver.types;

/**
 * SCAN类命令的选项: MATCH pattern, COUNT count
 */
public class ScanOptions {

    private String pattern;
    /**
     * Stays null until count() is called, so an unset count can be told apart from 0.
     */
    private Long count;

    public static ScanOptions scanOptions() {
        return new ScanOptions();
    }

    public ScanOptions match(String pattern) {
        this.pattern = pattern;
        return this;
    }

    public ScanOptions count(long count) {
        this.count = count;
        return this;
    }

    public String getPattern() {
        return pattern;
    }

    public Long getCount() {
        return count;
    }
}
