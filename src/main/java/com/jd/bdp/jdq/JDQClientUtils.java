/*
 * Builds Kafka client Properties for a client id and user. The three-argument method sets the id
 * and Kerberos credentials, fetches the broker list and flags from JDQInfos over HTTP, and derives
 * the security protocol, keytab use and, for consumers, group.id. The four-argument variant starts
 * from that result and lays the caller's properties on top. Both log through a copy with the
 * password removed.
 */
package com.jd.bdp.jdq;

import com.alibaba.fastjson.JSON;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JDQClientUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(JDQClientUtils.class);

    /**
     * * 联合trunk kafka客户端根据用户配置的client.id获取配置properties文件
     *
     * @param clientId     用户申请的clientId
     * @param user         用户申请的user
     * @param password     需要提交服务端的password
     * @param properties   用户的特殊配置
     */
    public static Properties JDQClientProperties(String clientId, String user, String password, Properties properties) {
        // Derived settings are built first, so any key in the caller's properties, even
        // bootstrap.servers or security.protocol, overwrites the derived value.
        Properties configProp = JDQClientProperties(clientId, user, password);
        if (properties != null) {
            for (Iterator<Map.Entry<Object, Object>> it = properties.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<Object, Object> entry = it.next();
                // Keys and values are stored through toString, so entries that are not Strings end
                // up as their string form.
                configProp.setProperty(entry.getKey().toString(), entry.getValue().toString());
            }
        }
        LOGGER.info("configProp: " + JSON.toJSONString(withoutPassword(configProp)));
        return configProp;
    }

    /**
     * * 联合trunk kafka客户端根据用户配置的client.id获取配置properties文件
     *
     * @param clientId     用户申请的clientId
     * @param user         用户申请的user
     * @param password     需要提交服务端的password
     */
    public static Properties JDQClientProperties(String clientId, String user, String password) {
        Properties properConfig = new Properties();
        // Properties rejects null values, so a null clientId, user or password makes these
        // setProperty calls throw NullPointerException.
        properConfig.setProperty("client.id", clientId);
        properConfig.setProperty("kafka.client.kerberos.principal", user);
        properConfig.setProperty("kafka.client.kerberos.password", password);

        // JDQClientInfoGain returns null when the lookup or the parse fails; the getBrokerList
        // call on the next line then throws NullPointerException, and no properties are returned.
        JDQClientInfo jdqClientInfo = JDQInfos.JDQClientInfoGain(clientId, user);
        properConfig.setProperty("bootstrap.servers", jdqClientInfo.getBrokerList());

        //根据是否需要认证, 配置认证方式
        if (jdqClientInfo.isAuth()) {
            properConfig.setProperty("security.protocol", "SASL_PLAINTEXT");
        } else {
            properConfig.setProperty("security.protocol", "PLAINTEXT");
        }
        //当需要认证, 且不使用sdk时, set "kafka.client.kerberos.useKeyTab" as true or false
        if (jdqClientInfo.isAuth() && !jdqClientInfo.isUseSdk()) {
            properConfig.setProperty("kafka.client.kerberos.useKeyTab", "true");
        } else {
            properConfig.setProperty("kafka.client.kerberos.useKeyTab", "false");
        }

        //如果该clientId为类型2， 即为consumer， 配置关于groupId相关参数。
        if ("2".equals(jdqClientInfo.getClienttype())) {
            properConfig.setProperty("group.id", jdqClientInfo.getGroupId());
        }

        LOGGER.info("properConfig: " + JSON.toJSONString(withoutPassword(properConfig)));

        return properConfig;

    }

    // Copy for logging, so the password never reaches the log
    private static Properties withoutPassword(Properties config) {
        Properties copy = new Properties();
        // putAll copies the entries into a new object, so removing the password here leaves the
        // returned config untouched.
        copy.putAll(config);
        copy.remove("kafka.client.kerberos.password");
        return copy;
    }


}
