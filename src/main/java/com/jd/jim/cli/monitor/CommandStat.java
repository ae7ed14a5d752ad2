/*
 * A serializable bean holding one command's aggregated figures: count, percentiles, maximum and
 * byte total. It has only getters and setters, with no logic of its own.
 */
package com.jd.jim.cli.monitor;

import java.io.Serializable;

/**
 * 一个命令一分钟内的统计: 次数、TP值、字节数
 */
class CommandStat implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized forms readable after recompiling, as long
     * as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String type;
    /**
     * The percentile and max fields are ints, while byteSize is long because summed sizes can pass
     * the int range.
     */
    private int tp999;
    private int tp99;
    private int tp90;
    private int tp50;
    private int max;
    private int times;
    private long byteSize;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTp999() {
        return tp999;
    }

    public void setTp999(int tp999) {
        this.tp999 = tp999;
    }

    public int getTp99() {
        return tp99;
    }

    public void setTp99(int tp99) {
        this.tp99 = tp99;
    }

    public int getTp90() {
        return tp90;
    }

    public void setTp90(int tp90) {
        this.tp90 = tp90;
    }

    public int getTp50() {
        return tp50;
    }

    public void setTp50(int tp50) {
        this.tp50 = tp50;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public long getByteSize() {
        return byteSize;
    }

    public void setByteSize(long byteSize) {
        this.byteSize = byteSize;
    }
}
