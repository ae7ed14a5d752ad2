/*
 * Decodes records whose Kafka key is a UTF-8 primary key and whose value is an Avro-encoded
 * JdwData into a thirteen-value tuple named by FIELDS. The tuple holds the record's ids and names,
 * the operation type, the before, after and extension maps as JSON, and the topic, partition and
 * offset. apply returns null for records with no key or an operation OperationType rejects. It
 * returns an empty list when anything else fails. The Avro decoder is created lazily per instance.
 */
package com.jd.bdp.jrcjdq3.scheme;

import backtype.storm.tuple.Fields;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.jd.bdp.jdw.avro.JdwData;
import com.jd.bdp.jdw.avro.JdwDataSerializer;
import com.jd.bdp.jdw.avro.JdwDataUtils;
import com.jd.bdp.jrcjdq3.OperationType;
import com.jd.bdp.jrcjdq3.RecordTranslator;

import java.util.ArrayList;
import java.util.List;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JDWRecordTranslator<K,V> implements RecordTranslator<K,V> {

    public static final Logger LOG = LoggerFactory.getLogger(JDWRecordTranslator.class);
    private static final long serialVersionUID = -5782462870112305750L;
    public static final String OUTPUT_FIELD_PRIMARY_KEY = "_primary_key";
    public static final String OUTPUT_FIELD_MESSAGE_ID = "_message_id";
    public static final String OUTPUT_FIELD_TIMESTAMP = "_tuple_tstamp";
    public static final String OUTPUT_FIELD_SCHEMA = "_schema";
    public static final String OUTPUT_FIELD_DB = "_db";
    public static final String OUTPUT_FIELD_TABLE_NAME = "_table_name";
    public static final String OUTPUT_FIELD_OPERATION_TYPE = "_operation_type";
    public static final String OUTPUT_FIELD_PRE_OPERATIONAL_DATA = "_pre_operational_data";
    public static final String OUTPUT_FIELD_CURRENT_OPERATIONAL_DATA = "_curr_operational_data";
    public static final String OUTPUT_FIELD_EXT_DATA = "_ext_data";

    /**
     * Names for the Kafka topic, partition and offset, which form the last three tuple values.
     */
    public static final String OUTPUT_FIELD_TOPIC = "kafka.jdw.topic";
    public static final String OUTPUT_FIELD_PARTITION = "kafka.jdw.partition";
    public static final String OUTPUT_FIELD_OFFSET = "kafka.jdw.offset";

    /**
     * apply must add values in this exact order, because Storm pairs field names with values by
     * position.
     */
    public static final Fields FIELDS =
            new Fields(OUTPUT_FIELD_MESSAGE_ID,
                    OUTPUT_FIELD_PRIMARY_KEY,
                    OUTPUT_FIELD_TIMESTAMP,
                    OUTPUT_FIELD_SCHEMA,
                    OUTPUT_FIELD_DB,
                    OUTPUT_FIELD_TABLE_NAME,
                    OUTPUT_FIELD_OPERATION_TYPE,
                    OUTPUT_FIELD_PRE_OPERATIONAL_DATA,
                    OUTPUT_FIELD_CURRENT_OPERATIONAL_DATA,
                    OUTPUT_FIELD_EXT_DATA,
                    OUTPUT_FIELD_TOPIC,
                    OUTPUT_FIELD_PARTITION,
                    OUTPUT_FIELD_OFFSET);

    /**
     * transient because JdwDataSerializer is not Serializable. After the translator is
     * deserialized this field is null, and apply rebuilds it.
     */
    private transient JdwDataSerializer decoder;

    @Override
    public List<Object> apply(ConsumerRecord<K, V> record) {
        // A record without a key is dropped with null before any decoding.
        if(record.key() == null) {
            // 异常数据
            return null;
        }
        try {
            // The key must be a byte[]; any other type throws ClassCastException, which ends in
            // the outer catch.
            String messageKey = new String((byte[]) record.key(), "UTF-8");
            String topic = record.topic();
            int partition = record.partition();
            long offset = record.offset();
            // Built on first use, and rebuilt on first use after deserialization.
            if (decoder == null) decoder = new JdwDataSerializer();
            JdwData messageValue = decoder.fromBytes((byte[]) record.value());
            OperationType operationType;
            try {
                // An opt outside INSERT, UPDATE and DELETE (ignoring case and surrounding spaces)
                // drops the record with null, while a null opt throws NullPointerException and
                // ends in the outer catch.
                operationType = OperationType.getOperationTypeByValue(messageValue.getOpt().toString());
            } catch (IllegalArgumentException e) {
                return null;
            }
            List<Object> toEmitTuple = new ArrayList<Object>();
            toEmitTuple.add(String.valueOf(messageValue.getMid()));                                                             //message id
            toEmitTuple.add(messageKey);                                                                                        //primary key
            toEmitTuple.add(String.valueOf(messageValue.getTs()));                                                              //timestamp
            toEmitTuple.add(messageValue.getSch().toString());                                                                  //schema
            toEmitTuple.add(messageValue.getDb().toString());                                                                   //db
            toEmitTuple.add(messageValue.getTab().toString());                                                                  //table name
            // name() is emitted, so an opt of "update" comes out as "UPDATE".
            toEmitTuple.add(operationType.name());                                                                              //operation type
            // WriteMapNullValue keeps entries whose value is null, so {col1=null} is written as
            // {"col1":null} rather than {}.
            toEmitTuple.add(JSON.toJSONString(JdwDataUtils.transform(messageValue.getSrc() == null ? null : messageValue.getSrc()),SerializerFeature.WriteMapNullValue));          //修改前
            toEmitTuple.add(JSON.toJSONString(JdwDataUtils.transform(messageValue.getCur() == null ? null : messageValue.getCur()),SerializerFeature.WriteMapNullValue));          //修改后
            toEmitTuple.add(JSON.toJSONString(JdwDataUtils.transform(messageValue.getCus() == null ? null : messageValue.getCus()),SerializerFeature.WriteMapNullValue));          //扩展字段
            toEmitTuple.add(topic);
            toEmitTuple.add(partition);
            toEmitTuple.add(offset);

            return toEmitTuple;
        } catch (Exception e) {
            // Any other failure, such as a bad cast or an Avro read error, is logged and gives an
            // empty list, which differs from the null used for skipped records.
            LOG.error("解析出错!", e);
        }
        return new ArrayList<Object>();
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
