/*
 * Reads records from one Kafka topic and parses them as an application's input stage would. A
 * HOCON block becomes a source config, and its client id and credentials produce the consumer
 * properties. Each polled record passes through a string record translator and then to each parser
 * whose message source equals the record's topic. The consumer keeps polling until a whole idle
 * period passes with no records, so the run length depends on traffic rather than on a fixed
 * count.
 */
package nearline;

import backtype.storm.tuple.Fields;
import com.alibaba.fastjson.JSON;
import com.jd.bdp.jdq.JDQClientUtils;
import com.jd.bdp.jdq.JDQ_CLIENT_INFO_ENV;
import com.jd.bdp.jrcjdq3.RecordTranslator;
import com.jd.bdp.jrcjdq3.scheme.StringRecordTranslator;
import com.jd.rec.nl.app.origin.common.parser.jdq.QPSearchLogParse;
import com.jd.rec.nl.core.domain.Message;
import com.jd.rec.nl.service.base.input.SourceConfigFactory;
import com.jd.rec.nl.service.base.input.domain.JdqConfig;
import com.jd.rec.nl.service.common.parse.MessageParse;
import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.serialization.ByteArrayDeserializer;
import standin.Launcher;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * The nearline input path, doing the Storm spout's part: an importer config block -> SourceConfigFactory -> JdqConfig
 * -> JDQClientUtils (asks the JDQ auth stand-in) -> KafkaConsumer -> StringRecordTranslator (scheme STRING: the
 * search log is text) -> the MessageParse of the record's topic (QPSearchLogParse) -> the importer context, printed.
 * Needs the launcher (broker and JDQ auth stand-in); stops after args[0] seconds (default 10) without records.
 */
public class NearlineExample {

    /**
     * HOCON text; the broker list is quoted because a colon separates keys from values in HOCON
     * and cannot appear in an unquoted value.
     */
    static final String IMPORTER = String.join("\n",
            "clientID = nl-search-consumer",
            "username = nl-app",
            "password = nl-secret",
            "topic = queryparser-pv-log",
            "brokerList = \"127.0.0.1:9092\"",
            "group = nl-search",
            "parallelism = 1");

    public static void main(String[] args) throws Exception {
        // Idle limit in seconds from the first argument, 10 when absent; a non-numeric argument
        // throws NumberFormatException.
        Duration idle = Duration.ofSeconds(args.length > 0 ? Integer.parseInt(args[0]) : 10);
        Config importer = ConfigFactory.parseString(IMPORTER);
        JdqConfig source = (JdqConfig) SourceConfigFactory.getMatchedSourceConfig(importer, true);

        // Called before the client properties are built and the consumer is created, with the host
        // and port taken from Launcher.
        JDQ_CLIENT_INFO_ENV.authClientInfoENV(Launcher.HOST, Launcher.JDQ_AUTH_PORT);
        // Own settings handed to JDQClientProperties with the credentials. The byte-array
        // deserializers match the KafkaConsumer<byte[], byte[]> type, and earliest makes a group
        // with no committed offset start at the beginning of the topic.
        Properties own = new Properties();
        own.put("key.deserializer", ByteArrayDeserializer.class.getName());
        own.put("value.deserializer", ByteArrayDeserializer.class.getName());
        own.put("auto.offset.reset", "earliest");
        Properties props = JDQClientUtils.JDQClientProperties(source.getClientID(), source.getUsername(),
                source.getPassword(), own);

        RecordTranslator<byte[], byte[]> translator = new StringRecordTranslator<>();
        // The value index looked up below depends on the field names of the translator's default
        // stream.
        Fields fields = translator.getFieldsFor(RecordTranslator.DEFAULT_STREAM.get(0));
        List<MessageParse<Message<String>>> parsers = List.of(new QPSearchLogParse());

        try (KafkaConsumer<byte[], byte[]> consumer = new KafkaConsumer<>(props)) {
            consumer.subscribe(Collections.singletonList(source.getTopic()));
            System.out.println("reading " + source.getName() + " as " + props.getProperty("client.id"));
            long lastRecord = System.currentTimeMillis();
            // The loop ends once no record has arrived for the whole limit, and each record resets
            // the timer. With the default 10 s and 500 ms polls, an empty topic ends the run after
            // about 20 polls.
            while (System.currentTimeMillis() - lastRecord < idle.toMillis()) {
                for (ConsumerRecord<byte[], byte[]> record : consumer.poll(Duration.ofMillis(500))) {
                    lastRecord = System.currentTimeMillis();
                    List<Object> tuple = translator.apply(record);
                    // A null tuple is skipped, but its record has already reset the idle timer.
                    if (tuple == null) {
                        continue;
                    }
                    String value = String.valueOf(tuple.get(fields.fieldIndex("value")));
                    for (MessageParse<Message<String>> parser : parsers) {
                        // Only parsers whose message source equals the record's topic run, so a
                        // record from a topic with no matching parser prints nothing.
                        if (parser.getMessageSource().equals(record.topic())) {
                            try {
                                System.out.println(JSON.toJSONString(parser.parse(new Message<>(value))));
                            } catch (Exception e) {
                                System.out.println("skipped offset " + record.offset() + ": " + e);
                            }
                        }
                    }
                }
            }
        }
    }
}
