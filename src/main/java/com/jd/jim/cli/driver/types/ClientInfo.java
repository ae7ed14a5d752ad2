/*
 * Holds one CLIENT LIST line parsed into Properties; only toString reads the properties back.
 */
package com.jd.jim.cli.driver.types;

import java.util.Properties;

/**
 * CLIENT LIST中一个客户端的信息 (id=.. addr=.. name=.. ...)
 */
public class ClientInfo {

    private final Properties clientProperties;

    public ClientInfo(Properties properties) {
        this.clientProperties = properties;
    }

    @Override
    public String toString() {
        return clientProperties.toString();
    }

    public static class ClientInfoBuilder {

        public static ClientInfo fromString(String source) {
            Properties properties = new Properties();
            // Fields are split on single spaces, and each value is everything after the first '=',
            // so it may itself contain '='. Tokens with no '=', or that start with it, are
            // skipped, and "name=" gives an empty value.
            for (String pair : source.trim().split(" ")) {
                int idx = pair.indexOf('=');
                if (idx > 0) {
                    properties.setProperty(pair.substring(0, idx), pair.substring(idx + 1));
                }
            }
            return new ClientInfo(properties);
        }
    }
}
