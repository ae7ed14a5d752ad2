/*
 * Builds a KafkaConsumer from a KafkaSpoutConfig, and is Serializable so it can travel with
 * whatever holds it.
 */
package com.jd.bdp.jrcjdq3.internal;

import com.jd.bdp.jrcjdq3.KafkaSpoutConfig;

import java.io.Serializable;

import org.apache.kafka.clients.consumer.KafkaConsumer;

public interface KafkaConsumerFactory<K, V> extends Serializable {
    KafkaConsumer<K, V> createConsumer(KafkaSpoutConfig<K, V> config);
}
