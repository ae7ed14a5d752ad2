/*
 * Passes the raw byte[] key and value of a Kafka record through unchanged as a two-value tuple
 * named key and value on the default stream.
 */
package com.jd.bdp.jrcjdq3.scheme;

import backtype.storm.tuple.Fields;
import backtype.storm.tuple.Values;

import com.jd.bdp.jrcjdq3.RecordTranslator;

import java.util.List;

import org.apache.kafka.clients.consumer.ConsumerRecord;

public class BytesRecordTranslator<K,V> implements RecordTranslator<K,V> {

    private static final long serialVersionUID = -5782462870112305750L;
    public static final String OUTPUT_FIELD_MESSAGE_KEY = "key";
    public static final String OUTPUT_FIELD_MESSAGE_VALUE = "value";

    public static final Fields FIELDS =
            new Fields(OUTPUT_FIELD_MESSAGE_KEY,
                    OUTPUT_FIELD_MESSAGE_VALUE);

    @Override
    public List<Object> apply(ConsumerRecord<K, V> record) {
        // The casts require the consumer to deliver byte[] keys and values; any other type throws
        // ClassCastException.
        byte[] key = record.key() == null ? null : (byte[]) record.key();
        byte[] value = record.value() == null ? null : (byte[]) record.value();
        // A record with neither key nor value yields null. Otherwise the missing side is emitted
        // as null, so a null key with value [1,2] gives (null, [1,2]).
        if(record.key() == null){
            return record.value() == null ? null : new Values(null,value);
        }else {
            return record.value() == null ? new Values(key,null) : new Values(key,value);
        }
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
