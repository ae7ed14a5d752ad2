package com.jd.jim.cli.driver.types;

/**
 * SortedSet元素值
 */
public interface ZSetTuple extends Comparable<Double> {

    /**
     * 值
     *
     * @return
     */
    byte[] getValue();

    /**
     * 分值
     *
     * @return
     */
    Double getScore();
}
