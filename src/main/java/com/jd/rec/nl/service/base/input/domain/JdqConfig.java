/*
 * Holds the settings for one topic subscription read from a Typesafe Config block: connection
 * list, client id, credentials, consumer group, parallelism, an auth flag and an enable switch. An
 * empty instance answers match(), and parseConfig() builds a populated instance through the
 * protected constructor. Equality, hash code and name depend only on topic, and also on clientID
 * for the first two.
 */
package com.jd.rec.nl.service.base.input.domain;

import com.jd.rec.nl.core.input.domain.SourceConfig;
import com.typesafe.config.Config;

public class JdqConfig implements SourceConfig {
    String topic;
    String clientID;
    String username;
    String password;
    String brokerList;
    String group;
    private int parallelism;
    private boolean auth;
    /**
     * Boxed, so it is null until the full constructor or enable(boolean) sets it; enable() unboxes
     * it.
     */
    private Boolean enable;


    public JdqConfig() {
    }

    protected JdqConfig(String topic, String clientID, String username, String password, int parallelism, String brokerList, String group, boolean auth, Boolean enable) {
        this.topic = topic;
        this.clientID = clientID;
        this.username = username;
        this.password = password;
        this.enable = enable;
        this.parallelism = parallelism;
        this.brokerList = brokerList;
        this.group = group;
        this.auth = auth;
    }

    public boolean isAuth() {
        return auth;
    }

    public String getGroup() {
        return group;
    }

    public String getBrokerList() {
        return brokerList;
    }

    /**
     * Hashes the toString text, which contains only topic and clientID, so equal objects share a
     * hash.
     */
    public int hashCode() {
        return this.toString().hashCode();
    }

    /**
     * Compares only clientID and topic, ignoring brokerList, group and credentials. The other
     * object's getters are dereferenced, so a null clientID or topic on that side throws.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof JdqConfig)) return false;
        return ((JdqConfig) obj).getClientID().equals(this.clientID) && ((JdqConfig) obj).getTopic().equals(topic);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("jdq:");
        sb.append("topic->").append(topic).append(", clientID->").append(clientID);
        return sb.toString();
    }

    @Override
    public boolean match(Config config) {
        // A block is recognized by the presence of clientID, topic and brokerList; the other keys
        // are checked only in parseConfig.
        return config.hasPath("clientID") && config.hasPath("topic") && config.hasPath("brokerList");
    }

    @Override
    public JdqConfig parseConfig(Config config, Boolean enable) {
        // Every key except auth is required here; Typesafe Config throws when one is absent, so a
        // block lacking group passes match() but fails at this point.
        String clientID = config.getString("clientID");
        String username = config.getString("username");
        String password = config.getString("password");
        String topic = config.getString("topic");
        int parallelism = config.getInt("parallelism");
        String brokerList = config.getString("brokerList");
        String group = config.getString("group");
        // auth is optional and stays false when the key is absent.
        boolean auth = false;
        if (config.hasPath("auth")) {
            auth = config.getBoolean("auth");
        }
        JdqConfig jdqConfig = new JdqConfig(topic, clientID, username, password, parallelism, brokerList, group, auth,
                enable);
        return jdqConfig;
    }

    @Override
    public boolean enable() {
        return enable;
    }

    @Override
    public void enable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public int getParallelism() {
        return this.parallelism;
    }

    public String getTopic() {
        return topic;
    }

    public String getClientID() {
        return clientID;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public String getName() {
        // Builds the name from the topic, so topic orders gives jdq_orders.
        return "jdq_".concat(topic);
    }

    @Override
    public void setName(String name) {
        // The name is derived from the topic, so it cannot be set independently.
        throw new UnsupportedOperationException("not supported");
    }
}
