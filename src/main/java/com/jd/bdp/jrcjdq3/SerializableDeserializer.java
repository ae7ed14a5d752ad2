/*
 * A Kafka Deserializer that can also be Java-serialized.
 */
package com.jd.bdp.jrcjdq3;

import java.io.Serializable;

import org.apache.kafka.common.serialization.Deserializer;

public interface SerializableDeserializer<T> extends Deserializer<T>, Serializable {
}
