package com.jd.jim.cli.driver.types;

/**
 * SortedSet元素值
 */
public interface StringTuple extends Comparable<StringTuple> {

    /**
     * 值
     *
     * @return
     */
    String getValue();

    /**
     * 分值
     *
     * @return
     */
    Double getScore();
}
