/*
 * A no-argument instance works as a template: match checks whether a config block has this shape,
 * and parseConfig builds a new filled instance from it. The enable flag stays writable afterwards.
 */
package com.jd.rec.nl.service.base.input.domain;

import com.jd.rec.nl.core.input.domain.SourceConfig;
import com.typesafe.config.Config;

/**
 * a plain kafka topic, read without JDQ authentication (no clientID)
 */
public class KafkaConfig implements SourceConfig {
    String topic;
    String brokerList;
    String group;
    private int parallelism;
    private boolean enable;

    /**
     * Leaves every field unset; only match and parseConfig are meant for this instance.
     */
    public KafkaConfig() {
    }

    protected KafkaConfig(String topic, String brokerList, String group, int parallelism, boolean enable) {
        this.topic = topic;
        this.brokerList = brokerList;
        this.group = group;
        this.parallelism = parallelism;
        this.enable = enable;
    }

    @Override
    public boolean match(Config config) {
        // A block with topic and brokerList but also clientID gives false.
        return !config.hasPath("clientID") && config.hasPath("topic") && config.hasPath("brokerList");
    }

    @Override
    public KafkaConfig parseConfig(Config config, Boolean enable) {
        // group and parallelism are required as well, and Typesafe Config throws when a path is
        // missing; a null enable fails when unboxed.
        return new KafkaConfig(config.getString("topic"), config.getString("brokerList"), config.getString("group"),
                config.getInt("parallelism"), enable);
    }

    @Override
    public boolean enable() {
        return enable;
    }

    @Override
    public void enable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public int getParallelism() {
        return parallelism;
    }

    @Override
    public String getName() {
        return "kafka_".concat(topic);
    }

    @Override
    public String toString() {
        return "kafka:topic->" + topic + ", brokerList->" + brokerList;
    }
}
