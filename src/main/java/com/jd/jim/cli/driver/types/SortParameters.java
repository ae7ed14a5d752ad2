/*
 * Fluent holder for SORT options, where each setter returns this.
 */
package com.jd.jim.cli.driver.types;

/**
 * SORT命令的参数: LIMIT offset count, ASC|DESC, ALPHA
 */
public class SortParameters {

    /**
     * Offset and count stay null until limit is called, and desc and alpha stay false until set;
     * none of them can be cleared once set.
     */
    private Long offset;
    private Long count;
    private boolean desc;
    private boolean alpha;

    public SortParameters limit(long offset, long count) {
        this.offset = offset;
        this.count = count;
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

    public Long getOffset() {
        return offset;
    }

    public Long getCount() {
        return count;
    }

    public boolean isDesc() {
        return desc;
    }

    public boolean isAlpha() {
        return alpha;
    }
}
