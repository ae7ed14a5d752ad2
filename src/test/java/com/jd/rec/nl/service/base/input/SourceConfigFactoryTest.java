/*
 * Tests how SourceConfigFactory picks a source config from a HOCON string. The kafka fields plus
 * clientID, username, password and auth give a JdqConfig, the kafka fields alone give a
 * KafkaConfig, and a config fitting neither throws WrongConfigException. The boolean argument
 * comes back as enable().
 */
package com.jd.rec.nl.service.base.input;

import com.jd.rec.nl.core.exception.WrongConfigException;
import com.jd.rec.nl.core.input.domain.SourceConfig;
import com.jd.rec.nl.service.base.input.domain.JdqConfig;
import com.jd.rec.nl.service.base.input.domain.KafkaConfig;
import com.typesafe.config.ConfigFactory;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SourceConfigFactoryTest {

    /**
     * brokerList is quoted because a colon is not allowed in an unquoted HOCON string.
     */
    static final String KAFKA = "topic = t1, brokerList = \"127.0.0.1:9092\", group = g1, parallelism = 2";

    @Test
    void picksJdqOrKafkaConfig() {
        SourceConfig jdq = SourceConfigFactory.getMatchedSourceConfig(ConfigFactory.parseString(
                "clientID = c1, username = u1, password = p1, auth = true, " + KAFKA), true);
        JdqConfig j = assertInstanceOf(JdqConfig.class, jdq);
        // The name is the source kind followed by the topic: t1 gives jdq_t1 here and kafka_t1
        // below.
        assertEquals("jdq_t1", j.getName());
        assertEquals("c1", j.getClientID());
        assertEquals("u1", j.getUsername());
        assertEquals("p1", j.getPassword());
        assertEquals("g1", j.getGroup());
        assertEquals(2, j.getParallelism());
        assertTrue(j.isAuth());
        assertTrue(j.enable());

        SourceConfig kafka = SourceConfigFactory.getMatchedSourceConfig(ConfigFactory.parseString(KAFKA), false);
        KafkaConfig k = assertInstanceOf(KafkaConfig.class, kafka);
        assertEquals("kafka_t1", k.getName());
        assertEquals(2, k.getParallelism());
        assertFalse(k.enable());
    }

    @Test
    void configMatchingNoSourceIsWrong() {
        // Jdq-style fields without username, password, auth or brokerList match neither kind.
        assertThrows(WrongConfigException.class, () -> SourceConfigFactory.getMatchedSourceConfig(
                ConfigFactory.parseString("clientID = c1, topic = t1, group = g1, parallelism = 1"), true));
        // A brokerList alone, without topic, group or parallelism, matches neither kind either.
        assertThrows(WrongConfigException.class, () -> SourceConfigFactory.getMatchedSourceConfig(
                ConfigFactory.parseString("brokerList = \"127.0.0.1:9092\""), true));
    }
}
