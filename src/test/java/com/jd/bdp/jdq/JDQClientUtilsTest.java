package com.jd.bdp.jdq;

import org.junit.jupiter.api.Test;
import standin.JdqAuthServer;

import java.util.Properties;

import static org.junit.jupiter.api.Assertions.*;

class JDQClientUtilsTest {

    @Test
    void buildsKafkaPropertiesFromTheAuthAnswer() throws Exception {
        try (JdqAuthServer auth = new JdqAuthServer(0)) {
            auth.addClient("c-consumer", "app", "t1", "127.0.0.1:1234", "2", "g1")
                    .addClient("c-producer", "app", "t1", "127.0.0.1:1234", "1", "");
            JDQ_CLIENT_INFO_ENV.authClientInfoENV("127.0.0.1", auth.getPort());

            Properties own = new Properties();
            own.setProperty("auto.offset.reset", "earliest");
            Properties consumer = JDQClientUtils.JDQClientProperties("c-consumer", "app", "pw", own);
            assertEquals("c-consumer", consumer.getProperty("client.id"));
            assertEquals("127.0.0.1:1234", consumer.getProperty("bootstrap.servers"));
            assertEquals("PLAINTEXT", consumer.getProperty("security.protocol"));
            assertEquals("g1", consumer.getProperty("group.id"));
            assertEquals("earliest", consumer.getProperty("auto.offset.reset"));

            Properties producer = JDQClientUtils.JDQClientProperties("c-producer", "app", "pw");
            assertEquals("127.0.0.1:1234", producer.getProperty("bootstrap.servers"));
            assertNull(producer.getProperty("group.id"));
        }
    }
}
