/*
 * Maps the type names returned by the server to enum constants.
 */
package com.jd.jim.cli.driver.types;

/**
 * key的数据类型
 */
public enum DataType {
    NONE("none"), STRING("string"), LIST("list"), SET("set"), ZSET("zset"), HASH("hash");

    private final String code;

    DataType(String code) {
        this.code = code;
    }

    /**
     * The match is a linear, case-sensitive search; an unknown code or null throws
     * IllegalArgumentException instead of returning NONE.
     */
    public static DataType fromCode(String code) {
        for (DataType type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        throw new IllegalArgumentException("unknown data type code: " + code);
    }
}
