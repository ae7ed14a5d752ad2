package com.jd.jim.cli.driver;

import java.util.Objects;

/**
 * 一个jim服务节点（ip:port及访问参数），用作连接池的key
 */
public final class Node {

    private static final int DEFAULT_PORT = 6379;
    private static final int DEFAULT_TIMEOUT = 2000;

    private final String host;
    private final int port;
    private final String password;
    private final int db;
    private final int timeout;
    private final int newTimeout;
    private final boolean keyTag;

    /**
     * Copies the builder's values, so changing the builder afterwards does not affect nodes
     * already built.
     */
    private Node(Builder builder) {
        this.host = builder.host;
        this.port = builder.port;
        this.password = builder.password;
        this.db = builder.db;
        this.timeout = builder.timeout;
        this.newTimeout = builder.newTimeout;
        this.keyTag = builder.keyTag;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getPassword() {
        return password;
    }

    public int getDb() {
        return db;
    }

    /**
     * 读写超时(毫秒)
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * 建立连接的超时(毫秒)
     */
    public int getNewTimeout() {
        return newTimeout;
    }

    /**
     * 客户端是否按key的tag路由（节点按同样的路由key给key分桶）
     */
    public boolean isKeyTag() {
        return keyTag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Node)) {
            return false;
        }
        Node other = (Node) o;
        // Ints and the boolean compare by value; host and password go through Objects.equals, so
        // either may be null.
        return port == other.port && db == other.db && timeout == other.timeout && newTimeout == other.newTimeout
                && keyTag == other.keyTag && Objects.equals(host, other.host) && Objects.equals(password, other.password);
    }

    @Override
    public int hashCode() {
        return Objects.hash(host, port, password, db, timeout, newTimeout, keyTag);
    }

    @Override
    public String toString() {
        // Shows only the address and a non-zero db: host h, port 6380, db 2 prints h:6380/2, and
        // db 0 prints h:6380. Password and timeouts are left out, so two unequal nodes can print
        // the same.
        return host + ":" + port + (db == 0 ? "" : "/" + db);
    }

    public static final class Builder {
        private String host = "127.0.0.1";
        private int port = DEFAULT_PORT;
        /**
         * Null by default; JedisConnection sends AUTH only when the password is non-empty.
         */
        private String password;
        /**
         * Db 0 is the default and is not SELECTed when JedisConnection connects.
         */
        private int db;
        private int timeout = DEFAULT_TIMEOUT;
        private int newTimeout = DEFAULT_TIMEOUT;
        private boolean keyTag;

        public Builder host(String host) {
            this.host = host;
            return this;
        }

        public Builder port(int port) {
            this.port = port;
            return this;
        }

        public Builder password(String password) {
            this.password = password;
            return this;
        }

        public Builder db(int db) {
            this.db = db;
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder newTimeout(int newTimeout) {
            this.newTimeout = newTimeout;
            return this;
        }

        public Builder keyTag(boolean keyTag) {
            this.keyTag = keyTag;
            return this;
        }

        /**
         * No checks are made: port, db and timeouts are taken as set.
         */
        public Node build() {
            return new Node(this);
        }
    }
}
