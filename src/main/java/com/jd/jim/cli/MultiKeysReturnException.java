/*
 * Thrown when a value-returning multi-key operation fails for some keys. The trace holds the
 * values that were obtained, keyed by request key, plus one error group for each failing shard
 * with its keys and cause. Both trace types are generic, so getDetailTrace returns wildcards and
 * callers cast.
 */
package com.jd.jim.cli;

import com.jd.jim.cli.driver.exception.DataAccessException;

import java.util.Collection;
import java.util.Map;

/**
 * 多key的返回值类操作中，部分key操作失败，返回部分key值
 *
 */
public class MultiKeysReturnException extends DataAccessException {
    private static final long serialVersionUID = 948002102695588052L;
    /**
     * Stored exactly as passed to the constructor and may be null.
     */
    private final MultiKeysReturnExceptionTrace<?, ?> detailTrace;

    public MultiKeysReturnException(String msg, MultiKeysReturnExceptionTrace<?, ?> detailTrace) {
        super(msg);
        this.detailTrace = detailTrace;
    }

    public MultiKeysReturnExceptionTrace<?, ?> getDetailTrace() {
        return detailTrace;
    }

    public static class MultiKeysReturnExceptionTrace<K, V> {

        /**
         * Values gathered from the parts that succeeded, kept by reference as passed in.
         */
        private final Map<K, V> partReturnValue;
        private final Collection<MultiKeysReturnError<K>> errors;

        public MultiKeysReturnExceptionTrace(Map<K, V> partReturnValue, Collection<MultiKeysReturnError<K>> errors) {
            this.partReturnValue = partReturnValue;
            this.errors = errors;
        }

        public Map<K, V> getPartReturnValue() {
            return partReturnValue;
        }

        public Collection<MultiKeysReturnError<K>> getErrors() {
            return errors;
        }

    }

    /**
     * One error group: the shard name, the keys from that shard that returned no value, and the
     * throwable caught for them.
     */
    public static class MultiKeysReturnError<K> {

        /**
         * 分片名
         */
        private final String shardName;
        /**
         * 出现问题的key
         */
        private final Collection<K> errorKeys;
        /**
         * 捕获到的异常
         */
        private final Throwable cause;

        public MultiKeysReturnError(String shardName, Collection<K> errorKeys, Throwable cause) {
            this.shardName = shardName;
            this.errorKeys = errorKeys;
            this.cause = cause;
        }

        public String getShardName() {
            return shardName;
        }

        public Collection<K> getErrorKeys() {
            return errorKeys;
        }

        public Throwable getCause() {
            return cause;
        }

    }

}
