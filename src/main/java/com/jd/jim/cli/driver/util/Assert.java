/*
 * Argument checks that throw IllegalArgumentException with a message.
 */
package com.jd.jim.cli.driver.util;

import java.util.Collection;

/**
 * 参数检查
 */
public abstract class Assert {

    public static void notNull(Object object) {
        // Delegates with a fixed message.
        notNull(object, "[Assertion failed] - this argument is required; it must not be null");
    }

    public static void notNull(Object object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void notEmpty(Collection<?> collection, String message) {
        // A null collection is rejected the same way as an empty one.
        if (collection == null || collection.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }
}
