/*
 * Checked exceptions for a bad answer from the jim config server. InvalidConfig carries a fixed
 * message, while StatusCodeError keeps the non-zero code and puts it before the server's message.
 */
package com.jd.jim.cli.config.client;

/**
 * jim配置服务(config server)应答异常
 */
public class ConfigException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConfigException(String message) {
        super(message);
    }

    /**
     * 应答为空，或没有code
     */
    public static class InvalidConfig extends ConfigException {

        private static final long serialVersionUID = 1L;

        public InvalidConfig() {
            super("invalid response of config server");
        }
    }

    /**
     * 应答的code不为0
     */
    public static class StatusCodeError extends ConfigException {

        private static final long serialVersionUID = 1L;

        private final int statusCode;

        public StatusCodeError(int statusCode, String message) {
            // A code of 3 with the message "no such space" gives "code 3: no such space".
            super("code " + statusCode + ": " + message);
            this.statusCode = statusCode;
        }

        public int getStatusCode() {
            return statusCode;
        }
    }
}
