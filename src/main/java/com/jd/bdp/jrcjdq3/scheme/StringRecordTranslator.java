/*
 * Decodes the byte[] key and value of a Kafka record into Strings with a chosen charset, UTF-8 by
 * default. It emits them after the record's topic, partition and offset as a five-value tuple on
 * the default stream.
 */
package com.jd.bdp.jrcjdq3.scheme;

import backtype.storm.tuple.Fields;
import backtype.storm.tuple.Values;

import com.jd.bdp.jrcjdq3.RecordTranslator;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StringRecordTranslator<K,V> implements RecordTranslator<K,V> {

    public static final Logger LOG = LoggerFactory.getLogger(StringRecordTranslator.class);
    private static final long serialVersionUID = -5782462870112305750L;
    public static final String OUTPUT_FIELD_MESSAGE_TOPIC = "topic";
    public static final String OUTPUT_FIELD_MESSAGE_PARTITION = "partition";
    public static final String OUTPUT_FIELD_MESSAGE_OFFSET = "offset";
    public static final String OUTPUT_FIELD_MESSAGE_KEY = "key";
    public static final String OUTPUT_FIELD_MESSAGE_VALUE = "value";

    private final String charsetName;

    public StringRecordTranslator(){
        this.charsetName = "UTF-8";
    }

    /**
     * The name is not checked here. An unsupported charset only shows up in apply, where every
     * record then logs an error and yields null.
     */
    public StringRecordTranslator(String charsetName){
        this.charsetName = charsetName;
    }

    /**
     * apply builds its Values in this same order, because Storm matches names to values by
     * position.
     */
    public static final Fields FIELDS =
            new Fields(OUTPUT_FIELD_MESSAGE_TOPIC,
                    OUTPUT_FIELD_MESSAGE_PARTITION,
                    OUTPUT_FIELD_MESSAGE_OFFSET,
                    OUTPUT_FIELD_MESSAGE_KEY,
                    OUTPUT_FIELD_MESSAGE_VALUE);

    @Override
    public List<Object> apply(ConsumerRecord<K, V> record) {
        // The casts require byte[] keys and values; any other type throws ClassCastException,
        // which is not caught here.
        byte[] key = record.key() == null ? null : (byte[]) record.key();
        byte[] value = record.value() == null ? null : (byte[]) record.value();
        try {
            // Neither key nor value gives null. Otherwise a missing side is emitted as null, so
            // key bytes "k" with no value give (topic, partition, offset, "k", null).
            if(key == null) {
                return value == null ? null :
                        new Values(
                                record.topic(),
                                record.partition(),
                                record.offset(),
                                null,
                                new String(value,charsetName));
            }else {
                return record.value() == null?
                        new Values(
                                record.topic(),
                                record.partition(),
                                record.offset(),
                                new String(key,charsetName),
                                null) :
                        new Values(
                        record.topic(),
                        record.partition(),
                        record.offset(),
                        new String(key,charsetName),
                        new String(value,charsetName));
            }
        } catch (UnsupportedEncodingException e) {
            // After this log the record yields null, the same result as a record with no key and
            // no value.
            LOG.error("不支持的编码!",e);
        }
        return null;
    }

    @Override
    public Fields getFieldsFor(String stream) {
        return FIELDS;
    }

    @Override
    public List<String> streams() {
        return DEFAULT_STREAM;
    }
}
