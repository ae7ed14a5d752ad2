package com.jd.jst.core;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;

/**
 * Response time histogram of one sign in one time slice: counts per response time (ms). Times below the
 * matrix length are counted in an array, longer ones in a map.
 */
class JstTPSlice {

    private final AtomicIntegerArray matrix;

    private final ConcurrentHashMap<Integer, AtomicInteger> longTail = new ConcurrentHashMap<Integer, AtomicInteger>();

    private final long currentHour;

    private final int timePoint;

    private final String sign;

    JstTPSlice(int matrixLen, long currentHour, int timePoint, String sign) {
        this.matrix = new AtomicIntegerArray(matrixLen > 0 ? matrixLen : Jst.TP_MATRIX_LENGTH);
        this.currentHour = currentHour;
        this.timePoint = timePoint;
        this.sign = sign;
    }

    void success(int rt) {
        if (rt < 0) {
            rt = 0;
        }
        if (rt < matrix.length()) {
            matrix.incrementAndGet(rt);
            return;
        }
        AtomicInteger counter = longTail.get(rt);
        if (counter == null) {
            AtomicInteger created = new AtomicInteger();
            counter = longTail.putIfAbsent(rt, created);
            if (counter == null) {
                counter = created;
            }
        }
        counter.incrementAndGet();
    }

    /**
     * @return a new map of response time to count, in ascending response time
     */
    Map<Integer, Integer> getTPStat() {
        Map<Integer, Integer> stat = new TreeMap<Integer, Integer>();
        for (int i = 0; i < matrix.length(); i++) {
            int count = matrix.get(i);
            if (count > 0) {
                stat.put(i, count);
            }
        }
        for (Map.Entry<Integer, AtomicInteger> entry : longTail.entrySet()) {
            stat.put(entry.getKey(), entry.getValue().get());
        }
        return stat;
    }

    String getSign() {
        return sign;
    }

    long getCurrentHour() {
        return currentHour;
    }

    int getTimePoint() {
        return timePoint;
    }
}
