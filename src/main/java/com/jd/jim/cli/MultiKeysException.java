/*
 * Thrown when a multi-key operation fails for some keys. The trace holds the keys that completed
 * and, for each shard, the keys that failed together with the exception caught. The trace is
 * generic in the key type, so getDetailTrace returns a wildcard type and callers cast it to their
 * own key type.
 */
package com.jd.jim.cli;

import com.jd.jim.cli.driver.exception.DataAccessException;

import java.util.Collection;

/**
 * 多key操作中，部分key操作失败。
 *
 */
public class MultiKeysException extends DataAccessException {
    private static final long serialVersionUID = 3385080460225991229L;
    /**
     * Stored exactly as passed to the constructor and may be null.
     */
    private final MultiKeysExceptionTrace<?> detailTrace;

    public MultiKeysException(String msg, MultiKeysExceptionTrace<?> detailTrace) {
        super(msg);
        this.detailTrace = detailTrace;
    }

    public MultiKeysExceptionTrace<?> getDetailTrace() {
        return detailTrace;
    }

    /**
     * Pairs the keys that succeeded with the error groups; both collections are kept by reference,
     * as passed in.
     */
    public static class MultiKeysExceptionTrace<K> {

        /**
         * 已经成功完成的key
         */
        private final Collection<K> completedKeys;
        private final Collection<MultiKeysError<K>> errors;

        public MultiKeysExceptionTrace(Collection<K> completedKeys, Collection<MultiKeysError<K>> errors) {
            this.completedKeys = completedKeys;
            this.errors = errors;
        }

        public Collection<K> getCompletedKeys() {
            return completedKeys;
        }

        public Collection<MultiKeysError<K>> getErrors() {
            return errors;
        }

    }

    /**
     * One error group: the shard name, the keys routed to that shard that failed, and the
     * throwable caught for them.
     */
    public static class MultiKeysError<K> {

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

        public MultiKeysError(String shardName, Collection<K> errorKeys, Throwable cause) {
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
