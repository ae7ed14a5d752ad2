/*
 * Checks that JDQClientUtils.JDQClientProperties turns the auth server's answer for a client id
 * into Kafka client properties. A local auth server on a free port is given three clients, a
 * consumer, a producer and an sdk client, and JDQ_CLIENT_INFO_ENV is pointed at it before any
 * lookup. The test then compares client id, bootstrap servers, security protocol, key-tab flag and
 * group id for each, and expects an exception whose message names an id the server does not know.
 */
package com.jd.bdp.jdq;

import org.junit.jupiter.api.Test;
import standin.JdqAuthServer;

import java.util.Properties;

import static org.junit.jupiter.api.Assertions.*;

class JDQClientUtilsTest {

    @Test
    void buildsKafkaPropertiesFromTheAuthAnswer() throws Exception {
        // Port 0 picks a free port; try-with-resources closes the server even when an assertion
        // fails.
        try (JdqAuthServer auth = new JdqAuthServer(0)) {
            auth.addClient("c-consumer", "app", "t1", "127.0.0.1:1234", false, false, "2", "g1")
                    .addClient("c-producer", "app", "t1", "127.0.0.1:1234", true, false, "1", "")
                    .addClient("c-sdk", "app", "t1", "127.0.0.1:1234", true, true, "1", "");
            // Set before the first JDQClientProperties call, so the lookups below go to this host
            // and port.
            JDQ_CLIENT_INFO_ENV.authClientInfoENV("127.0.0.1", auth.getPort());

            Properties own = new Properties();
            own.setProperty("auto.offset.reset", "earliest");
            // The four-argument form adds the caller's own properties: auto.offset.reset from own
            // survives next to the values from the auth answer.
            Properties consumer = JDQClientUtils.JDQClientProperties("c-consumer", "app", "pw", own);
            assertEquals("c-consumer", consumer.getProperty("client.id"));
            assertEquals("127.0.0.1:1234", consumer.getProperty("bootstrap.servers"));
            assertEquals("PLAINTEXT", consumer.getProperty("security.protocol"));
            assertEquals("false", consumer.getProperty("kafka.client.kerberos.useKeyTab"));
            // The consumer was registered with group "g1"; the producer, registered with an empty
            // group, gets no group.id at all.
            assertEquals("g1", consumer.getProperty("group.id"));
            assertEquals("earliest", consumer.getProperty("auto.offset.reset"));

            Properties producer = JDQClientUtils.JDQClientProperties("c-producer", "app", "pw");
            assertEquals("127.0.0.1:1234", producer.getProperty("bootstrap.servers"));
            assertNull(producer.getProperty("group.id"));
            // an authenticated client: SASL, with a key tab unless it uses the JDQ sdk
            assertEquals("SASL_PLAINTEXT", producer.getProperty("security.protocol"));
            assertEquals("true", producer.getProperty("kafka.client.kerberos.useKeyTab"));
            Properties sdk = JDQClientUtils.JDQClientProperties("c-sdk", "app", "pw");
            assertEquals("SASL_PLAINTEXT", sdk.getProperty("security.protocol"));
            assertEquals("false", sdk.getProperty("kafka.client.kerberos.useKeyTab"));
            // a client id the auth server doesn't know: its answer reaches the caller
            RuntimeException unknown = assertThrows(RuntimeException.class, () -> JDQClientUtils.JDQClientProperties("c-unknown", "app", "pw"));
            assertTrue(unknown.getMessage().contains("c-unknown"), unknown.getMessage());
        }
    }
}
