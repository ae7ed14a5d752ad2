/*
 * Turns one Kafka ConsumerRecord into a list of tuple values. getFieldsFor names those values for
 * a stream, and streams lists the stream ids, by default the single id "default".
 */
package com.jd.bdp.jrcjdq3;

import backtype.storm.tuple.Fields;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import org.apache.kafka.clients.consumer.ConsumerRecord;

public interface RecordTranslator<K, V> extends Serializable, Func<ConsumerRecord<K, V>, List<Object>> {
    List<String> DEFAULT_STREAM = Collections.singletonList("default");

    List<Object> apply(ConsumerRecord<K, V> record);

    Fields getFieldsFor(String stream);

    List<String> streams();
}
