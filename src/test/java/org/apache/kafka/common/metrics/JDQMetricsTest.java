/*
 * Checks that the Cur stat keeps only the most recent value recorded in a Kafka sensor. It also
 * checks JDQMetrics' helpers that choose which metric groups and metrics to collect, and that
 * report the process id.
 */
package org.apache.kafka.common.metrics;

import org.apache.kafka.common.MetricName;
import org.apache.kafka.common.metrics.stats.Cur;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class JDQMetricsTest {

    @Test
    void curStatInSensorKeepsTheLastValue() {
        // try-with-resources closes the Metrics registry and its reporters when the test ends.
        try (Metrics metrics = new Metrics()) {
            Sensor sensor = metrics.sensor("lag");
            MetricName name = metrics.metricName("records-lag", JDQMetrics.KAFKACLIENT_CONSUMER_FETCHMANAGERMETRICS);
            sensor.add(name, new Cur());
            sensor.record(42);
            sensor.record(7);
            // 42 and then 7 are recorded, and the metric reports 7.0, so Cur keeps the last value
            // and does not add values up or average them.
            assertEquals(7.0, (Double) metrics.metric(name).metricValue());
        }
    }

    @Test
    void filtersCollectedGroupsAndMajorMetrics() {
        assertTrue(JDQMetrics.isCollectGroup("consumer-fetch-manager-metrics"));
        assertFalse(JDQMetrics.isCollectGroup("app-info"));
        // A null group gives false rather than an exception.
        assertFalse(JDQMetrics.isCollectGroup(null));
        assertTrue(JDQMetrics.isLittleMetric("producer-topic-metrics", "byte-rate"));
        // In the same group, byte-rate counts as a little metric and batch-size-avg does not.
        assertFalse(JDQMetrics.isLittleMetric("producer-topic-metrics", "batch-size-avg"));
        assertFalse(JDQMetrics.isLittleMetric("consumer-metrics", ""));
        // The pid is the current process's id, as a decimal string.
        assertEquals(String.valueOf(ProcessHandle.current().pid()), JDQMetrics.getPid());
    }
}
