/*
 * Keeps only the most recently recorded value and returns it from measure, ignoring config and
 * time; it starts at zero or a given value, so recording 3 then 7 measures 7.
 */
package org.apache.kafka.common.metrics.stats;

import org.apache.kafka.common.metrics.MeasurableStat;
import org.apache.kafka.common.metrics.MetricConfig;

/**
 * Track the current value
 *
 */
public final class Cur implements MeasurableStat {

    private double cur  ;


    public Cur(){
        cur= 0;
    }

    public Cur(double v) {
        cur = v;
    }

    @Override
	public void record(MetricConfig config, double value, long now) {
        cur  = value;

    }

    @Override
    public double measure(MetricConfig config, long now) {
        return cur;
    }
}
