/*
 * Starts one broker for the whole class on two free loopback ports and writes key/value pairs
 * through a real producer. It reads them back with a real consumer, so each record carries a real
 * topic, partition and offset. The records then go through the string, bytes and JDW translators.
 * The JDW translator is also pushed through Java serialization and must give the same tuple
 * afterwards.
 */
package com.jd.bdp.jrcjdq3.scheme;

import com.jd.bdp.jdw.avro.JdwData;
import com.jd.bdp.jdw.avro.JdwDataUtils;
import com.jd.bdp.jrcjdq3.RecordTranslator;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.serialization.ByteArrayDeserializer;
import org.apache.kafka.common.serialization.ByteArraySerializer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Launcher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import static org.junit.jupiter.api.Assertions.*;

/** Records from a real broker (kafka_2.13 KRaft on free loopback ports) through the three scheme translators. */
class RecordTranslatorsTest {

    static AutoCloseable broker;
    static String bootstrap;

    @BeforeAll
    static void startBroker() throws Exception {
        int port, controllerPort;
        // Opening both sockets together guarantees two different free ports; leaving the block
        // closes them so the broker can bind them.
        try (ServerSocket a = new ServerSocket(0); ServerSocket b = new ServerSocket(0)) {
            port = a.getLocalPort();
            controllerPort = b.getLocalPort();
        }
        // The broker comes back as an AutoCloseable and is closed once in stopBroker, after every
        // test has run.
        broker = Launcher.startKafka(port, controllerPort);
        bootstrap = "127.0.0.1:" + port;
    }

    @AfterAll
    static void stopBroker() throws Exception {
        broker.close();
    }

    /**
     * Null stays null, so a test can send a record with no key or no value.
     */
    static byte[] bytes(String s) {
        return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Each send waits on get(), so the pairs land in order and partition 0 holds them at offsets
     * 0, 1 and 2.
     */
    static List<ConsumerRecord<byte[], byte[]>> roundTrip(String topic, List<byte[][]> keyValues) throws Exception {
        Properties p = new Properties();
        // Producer and consumer share these properties; no group.id is needed because the consumer
        // uses assign, not subscribe.
        p.put("bootstrap.servers", bootstrap);
        try (KafkaProducer<byte[], byte[]> producer = new KafkaProducer<>(p, new ByteArraySerializer(), new ByteArraySerializer())) {
            for (byte[][] kv : keyValues) {
                producer.send(new ProducerRecord<>(topic, kv[0], kv[1])).get();
            }
        }
        List<ConsumerRecord<byte[], byte[]>> records = new ArrayList<>();
        try (KafkaConsumer<byte[], byte[]> consumer = new KafkaConsumer<>(p, new ByteArrayDeserializer(), new ByteArrayDeserializer())) {
            TopicPartition partition = new TopicPartition(topic, 0);
            consumer.assign(Collections.singletonList(partition));
            // Seeking to the beginning reads records written before the consumer existed, whatever
            // auto.offset.reset says.
            consumer.seekToBeginning(Collections.singletonList(partition));
            // Polling stops at the expected count or after 30 s, so a missing record fails the
            // count check below instead of hanging the test.
            long deadline = System.currentTimeMillis() + 30000;
            while (records.size() < keyValues.size() && System.currentTimeMillis() < deadline) {
                consumer.poll(Duration.ofMillis(200)).forEach(records::add);
            }
        }
        // Only partition 0 is read, so this count also fails if any record went to another
        // partition.
        assertEquals(keyValues.size(), records.size());
        return records;
    }

    @Test
    void stringAndBytesSchemes() throws Exception {
        // The three pairs cover a key with a non-ASCII value, a null key, and a record with both
        // key and value null.
        List<ConsumerRecord<byte[], byte[]>> records = roundTrip("t-string",
                List.of(new byte[][]{bytes("k1"), bytes("搜索 v1")}, new byte[][]{null, bytes("v2")}, new byte[][]{null, null}));

        RecordTranslator<byte[], byte[]> string = new StringRecordTranslator<>();
        // The string tuple is topic, partition, offset, key and value, with the non-ASCII value
        // decoded as UTF-8.
        assertEquals(List.of("t-string", 0, 0L, "k1", "搜索 v1"), string.apply(records.get(0)));
        // Arrays.asList is used because List.of rejects the null key.
        assertEquals(Arrays.asList("t-string", 0, 1L, null, "v2"), string.apply(records.get(1)));
        // A record with a null value translates to null instead of a tuple.
        assertNull(string.apply(records.get(2)));

        RecordTranslator<byte[], byte[]> raw = new BytesRecordTranslator<>();
        // The first two entries of the bytes tuple are the raw key and value.
        List<Object> tuple = raw.apply(records.get(0));
        assertArrayEquals(bytes("k1"), (byte[]) tuple.get(0));
        assertArrayEquals(bytes("搜索 v1"), (byte[]) tuple.get(1));
        assertNull(raw.apply(records.get(2)));
    }

    @Test
    void jdwSchemeDecodesChangeRecordsAndSurvivesSerialization() throws Exception {
        JdwData insert = new JdwData();
        insert.setMid(5L);
        insert.setDb("db");
        insert.setSch("sch");
        insert.setTab("orders");
        // The operation is written in lower case; the tuple below has it upper-cased.
        insert.setOpt("insert");
        insert.setTs(99L);
        insert.setCur(Map.of("id", "7"));
        // A copy that differs only in an operation the JDW translator does not accept.
        JdwData unknown = JdwData.newBuilder(insert).setOpt("TRUNCATE").build();
        // The three records are a valid insert with a key, the unknown operation with a key, and
        // the valid insert with no key.
        List<ConsumerRecord<byte[], byte[]>> records = roundTrip("t-jdw", List.of(
                new byte[][]{bytes("pk-7"), JdwDataUtils.toBytes(insert)},
                new byte[][]{bytes("pk-8"), JdwDataUtils.toBytes(unknown)},
                new byte[][]{null, JdwDataUtils.toBytes(insert)}));

        RecordTranslator<byte[], byte[]> jdw = new JDWRecordTranslator<>();
        List<Object> tuple = jdw.apply(records.get(0));
        // The tuple has exactly as many values as the fields declared for the default stream.
        assertEquals(jdw.getFieldsFor("default").size(), tuple.size());
        // Mid and ts come out as strings, absent fields as the string "null", the cur map as JSON,
        // and topic, partition and offset as numbers at the end.
        assertEquals(List.of("5", "pk-7", "99", "sch", "db", "orders", "INSERT", "null", "{\"id\":\"7\"}", "null", "t-jdw", 0, 0L), tuple);
        assertNull(jdw.apply(records.get(1)));
        // A missing key yields null even though the value is a valid record.
        assertNull(jdw.apply(records.get(2)));

        // Storm serializes spout components on submit
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ObjectOutputStream oos = new ObjectOutputStream(out)) {
            // The copy must give an equal tuple, so every piece of state apply relies on has to
            // survive Java serialization.
            oos.writeObject(jdw);
        }
        @SuppressWarnings("unchecked")
        RecordTranslator<byte[], byte[]> copy = (RecordTranslator<byte[], byte[]>)
                new ObjectInputStream(new ByteArrayInputStream(out.toByteArray())).readObject();
        assertEquals(tuple, copy.apply(records.get(0)));
    }
}
