package com.jd.jim.cli;
import com.jd.jim.cli.driver.exception.ConnectionTimeoutException;
import com.jd.jim.cli.driver.exception.SlotsMovedException;
import com.jd.jim.cli.driver.spi.Connection;
import com.jd.jim.cli.driver.types.StringTuple;
import com.jd.jim.cli.driver.types.ZSetTuple;
import com.jd.jim.cli.monitor.MonitorPostProcessor;
import com.jd.jim.cli.serializer.DefaultStringSerializer;
import com.jd.jim.cli.serializer.Serializer;
import com.jd.jim.cli.util.SerializationUtils;
import java.util.Set;

abstract class AbstractClient extends AbstractBinaryClient {

    protected final Serializer<String> stringSerializer;
    protected final Serializer<String> keySerializer = new DefaultStringSerializer();

    public Long zRevRank(final String key, final String value) {
        final long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final byte[] rawValue = SerializationUtils.serialize(value, stringSerializer);

        Long retVal;
        try {
            OperationExecutor executor = getExecutor(key);
            retVal = executor.executeRead(connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.zRevRank(rawKey, rawValue);
                }
            });
            postProcessOperation(JimCommand.ZREVRANK.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(Boolean.TRUE);
                    processRedirect();
                    return zRevRank(key, value);
                } finally {
                    atSlotsMovedException.set(Boolean.FALSE);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZREVRANK.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.ZREVRANK.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public Set<String> zRange(final String key, final long begin, final long end) {
        final long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);

        Set<String> retVal;
        try {
            OperationExecutor executor = getExecutor(key);
            Set<byte[]> rawValues = executor.executeRead(connectionFactory, new Operation<Set<byte[]>>() {
                @Override
                public Set<byte[]> doOp(Connection conn) {
                    return conn.zRange(rawKey, begin, end);
                }
            });
            retVal = SerializationUtils.deserialize(rawValues, stringSerializer);
            postProcessOperation(JimCommand.ZRANGE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(Boolean.TRUE);
                    processRedirect();
                    return zRange(key, begin, end);
                } finally {
                    atSlotsMovedException.set(Boolean.FALSE);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZRANGE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.ZRANGE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public Set<StringTuple> zRangeWithScores(final String key, final long begin, final long end) {
        final long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);

        Set<StringTuple> retVal;
        try {
            OperationExecutor executor = getExecutor(key);
            Set<ZSetTuple> rawTuples = executor.executeRead(connectionFactory, new Operation<Set<ZSetTuple>>() {
                @Override
                public Set<ZSetTuple> doOp(Connection conn) {
                    return conn.zRangeWithScores(rawKey, begin, end);
                }
            });
            retVal = SerializationUtils.deserializeTuples(rawTuples, stringSerializer);
            postProcessOperation(JimCommand.ZRANGE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(Boolean.TRUE);
                    processRedirect();
                    return zRangeWithScores(key, begin, end);
                } finally {
                    atSlotsMovedException.set(Boolean.FALSE);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZRANGE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.ZRANGE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public Set<String> zRangeByScore(final String key, final double min, final double max) {
        final long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);

        Set<String> retVal;
        try {
            OperationExecutor executor = getExecutor(key);
            Set<byte[]> rawValues = executor.executeRead(connectionFactory, new Operation<Set<byte[]>>() {
                @Override
                public Set<byte[]> doOp(Connection conn) {
                    return conn.zRangeByScore(rawKey, min, max);
                }
            });
            retVal = SerializationUtils.deserialize(rawValues, stringSerializer);
            postProcessOperation(JimCommand.ZRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(Boolean.TRUE);
                    processRedirect();
                    return zRangeByScore(key, min, max);
                } finally {
                    atSlotsMovedException.set(Boolean.FALSE);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.ZRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public Set<StringTuple> zRangeByScoreWithScores(final String key, final double min, final double max) {
        final long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);

        Set<StringTuple> retVal;
        try {
            OperationExecutor executor = getExecutor(key);
            Set<ZSetTuple> rawTuples = executor.executeRead(connectionFactory, new Operation<Set<ZSetTuple>>() {
                @Override
                public Set<ZSetTuple> doOp(Connection conn) {
                    return conn.zRangeByScoreWithScores(rawKey, min, max);
                }
            });
            retVal = SerializationUtils.deserializeTuples(rawTuples, stringSerializer);
            postProcessOperation(JimCommand.ZRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(Boolean.TRUE);
                    processRedirect();
                    return zRangeByScoreWithScores(key, min, max);
                } finally {
                    atSlotsMovedException.set(Boolean.FALSE);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.ZRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public Set<String> zRangeByScore(final String key, final double min, final double max, final long offset, final long count) {
        final long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);

        Set<String> retVal;
        try {
            OperationExecutor executor = getExecutor(key);
            Set<byte[]> rawValues = executor.executeRead(connectionFactory, new Operation<Set<byte[]>>() {
                @Override
                public Set<byte[]> doOp(Connection conn) {
                    return conn.zRangeByScore(rawKey, min, max, offset, count);
                }
            });
            retVal = SerializationUtils.deserialize(rawValues, stringSerializer);
            postProcessOperation(JimCommand.ZRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(Boolean.TRUE);
                    processRedirect();
                    return zRangeByScore(key, min, max, offset, count);
                } finally {
                    atSlotsMovedException.set(Boolean.FALSE);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.ZRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public Set<StringTuple> zRangeByScoreWithScores(final String key, final double min, final double max,
                                              final long offset, final long count) {
        final long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);

        Set<StringTuple> retVal;
        try {
            OperationExecutor executor = getExecutor(key);
            Set<ZSetTuple> rawTuples = executor.executeRead(connectionFactory, new Operation<Set<ZSetTuple>>() {
                @Override
                public Set<ZSetTuple> doOp(Connection conn) {
                    return conn.zRangeByScoreWithScores(rawKey, min, max, offset, count);
                }
            });
            retVal = SerializationUtils.deserializeTuples(rawTuples, stringSerializer);
            postProcessOperation(JimCommand.ZRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(Boolean.TRUE);
                    processRedirect();
                    return zRangeByScoreWithScores(key, min, max, offset, count);
                } finally {
                    atSlotsMovedException.set(Boolean.FALSE);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.ZRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public Set<String> zRangeByLex(final String key, String min, String max) {
        final long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final byte[] rawMin = SerializationUtils.serialize(checkRangeScope(min), stringSerializer);
        final byte[] rawMax = SerializationUtils.serialize(checkRangeScope(max), stringSerializer);

        Set<String> retVal;
        try {
            OperationExecutor executor = getExecutor(key);
            Set<byte[]> rawValues = executor.executeRead(connectionFactory, new Operation<Set<byte[]>>() {
                @Override
                public Set<byte[]> doOp(Connection conn) {
                    return conn.zRangeByLex(rawKey, rawMin, rawMax);
                }
            });
            retVal = SerializationUtils.deserialize(rawValues, stringSerializer);
            postProcessOperation(JimCommand.ZRANGEBYLEX.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(Boolean.TRUE);
                    processRedirect();
                    return zRangeByLex(key, min, max);
                } finally {
                    atSlotsMovedException.set(Boolean.FALSE);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZRANGEBYLEX.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.ZRANGEBYLEX.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public Set<String> zRangeByLex(final String key, String min, String max, final long offset, final long count) {
        final long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final byte[] rawMin = SerializationUtils.serialize(checkRangeScope(min), stringSerializer);
        final byte[] rawMax = SerializationUtils.serialize(checkRangeScope(max), stringSerializer);

        Set<String> retVal;
        try {
            OperationExecutor executor = getExecutor(key);
            Set<byte[]> rawValues = executor.executeRead(connectionFactory, new Operation<Set<byte[]>>() {
                @Override
                public Set<byte[]> doOp(Connection conn) {
                    return conn.zRangeByLex(rawKey, rawMin, rawMax, offset, count);
                }
            });
            retVal = SerializationUtils.deserialize(rawValues, stringSerializer);
            postProcessOperation(JimCommand.ZRANGEBYLEX.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(Boolean.TRUE);
                    processRedirect();
                    return zRangeByLex(key, min, max, offset, count);
                } finally {
                    atSlotsMovedException.set(Boolean.FALSE);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZRANGEBYLEX.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.ZRANGEBYLEX.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public Set<String> zRevRange(final String key, final long begin, final long end) {
        final long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);

        Set<String> retVal;
        try {
            OperationExecutor executor = getExecutor(key);
            Set<byte[]> rawValues = executor.executeRead(connectionFactory, new Operation<Set<byte[]>>() {
                @Override
                public Set<byte[]> doOp(Connection conn) {
                    return conn.zRevRange(rawKey, begin, end);
                }
            });
            retVal = SerializationUtils.deserialize(rawValues, stringSerializer);
            postProcessOperation(JimCommand.ZREVRANGE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(Boolean.TRUE);
                    processRedirect();
                    return zRevRange(key, begin, end);
                } finally {
                    atSlotsMovedException.set(Boolean.FALSE);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZREVRANGE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.ZREVRANGE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public Set<StringTuple> zRevRangeWithScores(final String key, final long begin, final long end) {
        final long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);

        Set<StringTuple> retVal;
        try {
            OperationExecutor executor = getExecutor(key);
            Set<ZSetTuple> rawTuples = executor.executeRead(connectionFactory, new Operation<Set<ZSetTuple>>() {
                @Override
                public Set<ZSetTuple> doOp(Connection conn) {
                    return conn.zRevRangeWithScores(rawKey, begin, end);
                }
            });
            retVal = SerializationUtils.deserializeTuples(rawTuples, stringSerializer);
            postProcessOperation(JimCommand.ZREVRANGE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(Boolean.TRUE);
                    processRedirect();
                    return zRevRangeWithScores(key, begin, end);
                } finally {
                    atSlotsMovedException.set(Boolean.FALSE);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZREVRANGE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.ZREVRANGE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public Set<String> zRevRangeByScore(final String key, final double min, final double max) {
        final long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);

        Set<String> retVal;
        try {
            OperationExecutor executor = getExecutor(key);
            Set<byte[]> rawValues = executor.executeRead(connectionFactory, new Operation<Set<byte[]>>() {
                @Override
                public Set<byte[]> doOp(Connection conn) {
                    return conn.zRevRangeByScore(rawKey, min, max);
                }
            });
            retVal = SerializationUtils.deserialize(rawValues, stringSerializer);
            postProcessOperation(JimCommand.ZREVRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(Boolean.TRUE);
                    processRedirect();
                    return zRevRangeByScore(key, min, max);
                } finally {
                    atSlotsMovedException.set(Boolean.FALSE);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZREVRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.ZREVRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public Set<StringTuple> zRevRangeByScoreWithScores(final String key, final double min, final double max) {
        final long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);

        Set<StringTuple> retVal;
        try {
            OperationExecutor executor = getExecutor(key);
            Set<ZSetTuple> rawTuples = executor.executeRead(connectionFactory, new Operation<Set<ZSetTuple>>() {
                @Override
                public Set<ZSetTuple> doOp(Connection conn) {
                    return conn.zRevRangeByScoreWithScores(rawKey, min, max);
                }
            });
            retVal = SerializationUtils.deserializeTuples(rawTuples, stringSerializer);
            postProcessOperation(JimCommand.ZREVRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(Boolean.TRUE);
                    processRedirect();
                    return zRevRangeByScoreWithScores(key, min, max);
                } finally {
                    atSlotsMovedException.set(Boolean.FALSE);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZREVRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.ZREVRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

}
