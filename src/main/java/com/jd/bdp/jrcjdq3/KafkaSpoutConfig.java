package com.jd.bdp.jrcjdq3;

import java.io.Serializable;

/**
 * configuration of the kafka spout (not in this port), handed to a KafkaConsumerFactory
 */
public class KafkaSpoutConfig<K, V> implements Serializable {
}
