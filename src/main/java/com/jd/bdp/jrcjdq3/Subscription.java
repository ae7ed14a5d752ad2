/*
 * Abstract subscription strategy. subscribe receives a KafkaConsumer, a rebalance listener and the
 * topology context. getTopicsString describes the topics, and refreshAssignment does nothing
 * unless a subclass overrides it.
 */
package com.jd.bdp.jrcjdq3;

import backtype.storm.task.TopologyContext;

import java.io.Serializable;

import org.apache.kafka.clients.consumer.ConsumerRebalanceListener;
import org.apache.kafka.clients.consumer.KafkaConsumer;

public abstract class Subscription implements Serializable {
    private static final long serialVersionUID = -216136367240198716L;
    public abstract <K, V> void subscribe(KafkaConsumer<K, V> consumer, ConsumerRebalanceListener listener, TopologyContext context);
    public abstract String getTopicsString();
    public void refreshAssignment() {}
}
