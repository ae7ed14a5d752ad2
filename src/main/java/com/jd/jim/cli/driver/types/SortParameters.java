package com.jd.jim.cli.driver.types;

import java.util.ArrayList;
import java.util.List;

/**
 * SORT命令的参数: BY pattern, LIMIT offset count, GET pattern..., ASC|DESC, ALPHA
 */
public class SortParameters {

    private byte[] byPattern;
    private Long offset;
    private Long count;
    private final List<byte[]> getPatterns = new ArrayList<byte[]>();
    private boolean desc;
    private boolean alpha;

    public SortParameters by(byte[] pattern) {
        this.byPattern = pattern;
        return this;
    }

    public SortParameters limit(long offset, long count) {
        this.offset = offset;
        this.count = count;
        return this;
    }

    public SortParameters get(byte[] pattern) {
        this.getPatterns.add(pattern);
        return this;
    }

    public SortParameters desc() {
        this.desc = true;
        return this;
    }

    public SortParameters alpha() {
        this.alpha = true;
        return this;
    }

    public byte[] getByPattern() {
        return byPattern;
    }

    public Long getOffset() {
        return offset;
    }

    public Long getCount() {
        return count;
    }

    public List<byte[]> getGetPatterns() {
        return getPatterns;
    }

    public boolean isDesc() {
        return desc;
    }

    public boolean isAlpha() {
        return alpha;
    }
}
