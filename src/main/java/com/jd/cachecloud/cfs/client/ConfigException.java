/*
 * Represents an error reported by the configuration service, carrying a numeric code alongside the
 * message. valueOf turns an error response body into the matching subclass, so callers can catch
 * NoSuchNode, InvalidNode or NoSuchVersion instead of comparing codes. Any other body becomes a
 * plain instance with the internal-error code. LocalConfigSupport also throws NoSuchNode and
 * NoSuchVersion directly when the local files are absent.
 */
package com.jd.cachecloud.cfs.client;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * JimdbCenter服务端返回异常
 *
 */
public class ConfigException extends Exception {

    /**
     * Matches a body that starts with a line such as "code=-11" ended by a newline; the group
     * captures the minus sign and digits.
     */
    private static final Pattern LiteralPattern = Pattern.compile("^code=([-\\d]+)\\n");

    public static final int Error_Code_Node_Not_Exist = -11;
    public static final int Error_Code_Node_Not_Valid = -12;
    public static final int Error_Code_Version_Not_Exist = -23;
    public static final int Error_Code_Internal_Server_Error = -50;

    private static final long serialVersionUID = -8729771580135333985L;

    private final int errorCode;

    ConfigException(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Errors that carry only a message are classed as internal server errors.
     */
    ConfigException(String message) {
        super(message);
        this.errorCode = Error_Code_Internal_Server_Error;
    }

    ConfigException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    ConfigException(int errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    /**
     * A null body yields an exception with no message and the internal-error code. For a body like
     * "code=-12\nbad name", lookingAt matches only the prefix, -12 is parsed, and an InvalidNode
     * keeping the whole body as its message is returned. Unrecognised codes, or bodies without the
     * prefix, fall back to the message-only constructor.
     */
    static ConfigException valueOf(String errorBody) {
        if (errorBody == null) {
            return new ConfigException((String) null);
        } else {
            Matcher m = LiteralPattern.matcher(errorBody);
            if (m.lookingAt() && m.groupCount() == 1) {
                int errorCode = Integer.parseInt(m.group(1));
                if (errorCode == Error_Code_Node_Not_Exist) {
                    return new ConfigException.NoSuchNode();
                }

                if (errorCode == Error_Code_Node_Not_Valid) {
                    return new ConfigException.InvalidNode(errorBody);
                }

                if (errorCode == Error_Code_Version_Not_Exist) {
                    return new NoSuchVersion();
                }
            }

            return new ConfigException(errorBody);
        }
    }

    /**
     * 服务中心无此配置节点
     *
     */
    public static class NoSuchNode extends ConfigException {

        private static final long serialVersionUID = 1L;

        NoSuchNode() {
            super(Error_Code_Node_Not_Exist);
        }
    }

    /**
     * 无此配置版本
     *
     */
    public static class NoSuchVersion extends ConfigException {

        private static final long serialVersionUID = 1L;

        NoSuchVersion() {
            super(Error_Code_Version_Not_Exist);
        }
    }

    /**
     * 配置节点不合法
     *
     */
    public static class InvalidNode extends ConfigException {

        private static final long serialVersionUID = 1L;

        InvalidNode(String message) {
            super(Error_Code_Node_Not_Valid, message);
        }
    }

    /**
     * 配置版本过旧
     *
     */
    public static class StaleVersion extends ConfigException {

        private static final long serialVersionUID = 1L;

        StaleVersion() {
            super(Error_Code_Internal_Server_Error);
        }
    }
}
