package com.jd.jim.cli;

import com.jd.jim.cli.driver.exception.ConnectionTimeoutException;
import com.jd.jim.cli.driver.exception.SlotsMovedException;
import com.jd.jim.cli.driver.spi.Connection;
import com.jd.jim.cli.driver.types.StringTuple;
import com.jd.jim.cli.driver.types.ZSetTuple;
import com.jd.jim.cli.monitor.MonitorPostProcessor.OperationResultType;
import com.jd.jim.cli.serializer.DefaultStringSerializer;
import com.jd.jim.cli.serializer.Serializer;
import com.jd.jim.cli.util.SerializationUtils;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

abstract class AbstractClient extends AbstractBinaryClient {
    protected final Serializer<String> stringSerializer;
    protected final Serializer<String> keySerializer = new DefaultStringSerializer();

    /**
     * 获取一定区间内的元素
     *
     * @param offset 偏移值
     * @param count  数量
     */
    public Set<String> zRevRangeByScore(String key, final double min, final double max, final long offset, final long count) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            Set<byte[]> rawValues = getExecutor(key).executeRead(connectionFactory, new Operation<Set<byte[]>>() {
                @Override
                public Set<byte[]> doOp(Connection conn) {
                    return conn.zRevRangeByScore(rawKey, min, max, offset, count);
                }
            });
            Set<String> retVal = SerializationUtils.deserialize(rawValues, stringSerializer);
            postProcessOperation(JimCommand.ZREVRANGEBYSCORE.lowerName, OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return zRevRangeByScore(key, min, max, offset, count);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException)
                postProcessOperation(JimCommand.ZREVRANGEBYSCORE.lowerName, OperationResultType.TIMEOUT, startTime);
            else
                postProcessOperation(JimCommand.ZREVRANGEBYSCORE.lowerName, OperationResultType.FAIL, startTime);
            throw ex;
        }
    }

    /**
     * 获取一定区间内的元素
     *
     * @param offset 偏移值
     * @param count  数量
     */
    public Set<StringTuple> zRevRangeByScoreWithScores(String key, final double min, final double max, final long offset, final long count) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            Set<ZSetTuple> rawTuples = getExecutor(key).executeRead(connectionFactory, new Operation<Set<ZSetTuple>>() {
                @Override
                public Set<ZSetTuple> doOp(Connection conn) {
                    return conn.zRevRangeByScoreWithScores(rawKey, min, max, offset, count);
                }
            });
            Set<StringTuple> retVal = SerializationUtils.deserializeTuples(rawTuples, stringSerializer);
            postProcessOperation(JimCommand.ZREVRANGEBYSCORE.lowerName, OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return zRevRangeByScoreWithScores(key, min, max, offset, count);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException)
                postProcessOperation(JimCommand.ZREVRANGEBYSCORE.lowerName, OperationResultType.TIMEOUT, startTime);
            else
                postProcessOperation(JimCommand.ZREVRANGEBYSCORE.lowerName, OperationResultType.FAIL, startTime);
            throw ex;
        }
    }

    /**
     * 获取一定区间内元素的个数
     *
     * @return 元素个数
     */
    public Long zCount(String key, final double min, final double max) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            Long retVal = getExecutor(key).executeRead(connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.zCount(rawKey, min, max);
                }
            });
            postProcessOperation(JimCommand.ZCOUNT.lowerName, OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return zCount(key, min, max);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException)
                postProcessOperation(JimCommand.ZCOUNT.lowerName, OperationResultType.TIMEOUT, startTime);
            else
                postProcessOperation(JimCommand.ZCOUNT.lowerName, OperationResultType.FAIL, startTime);
            throw ex;
        }
    }

    /**
     * 获取元素的个数
     *
     * @return 元素个数
     */
    public Long zCard(String key) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            Long retVal = getExecutor(key).executeRead(connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.zCard(rawKey);
                }
            });
            postProcessOperation(JimCommand.ZCARD.lowerName, OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return zCard(key);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException)
                postProcessOperation(JimCommand.ZCARD.lowerName, OperationResultType.TIMEOUT, startTime);
            else
                postProcessOperation(JimCommand.ZCARD.lowerName, OperationResultType.FAIL, startTime);
            throw ex;
        }
    }

    /**
     * 获取指定元素的score
     */
    public Double zScore(String key, String value) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final byte[] rawValue = SerializationUtils.serialize(value, stringSerializer);
        try {
            Double retVal = getExecutor(key).executeRead(connectionFactory, new Operation<Double>() {
                @Override
                public Double doOp(Connection conn) {
                    return conn.zScore(rawKey, rawValue);
                }
            });
            postProcessOperation(JimCommand.ZSCORE.lowerName, OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return zScore(key, value);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException)
                postProcessOperation(JimCommand.ZSCORE.lowerName, OperationResultType.TIMEOUT, startTime);
            else
                postProcessOperation(JimCommand.ZSCORE.lowerName, OperationResultType.FAIL, startTime);
            throw ex;
        }
    }

    /**
     * 按排名区间移除元素
     *
     * @param begin 起始
     * @param end   结束
     */
    public Long zRemRange(String key, final long begin, final long end) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            Long retVal = getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.zRemRange(rawKey, begin, end);
                }
            });
            postProcessOperation(JimCommand.ZREMRANGEBYRANK.lowerName, OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return zRemRange(key, begin, end);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException)
                postProcessOperation(JimCommand.ZREMRANGEBYRANK.lowerName, OperationResultType.TIMEOUT, startTime);
            else
                postProcessOperation(JimCommand.ZREMRANGEBYRANK.lowerName, OperationResultType.FAIL, startTime);
            throw ex;
        }
    }

    /**
     * 移除一定score区间的数据
     */
    public Long zRemRangeByScore(String key, final double min, final double max) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            Long retVal = getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.zRemRangeByScore(rawKey, min, max);
                }
            });
            postProcessOperation(JimCommand.ZREMRANGEBYSCORE.lowerName, OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return zRemRangeByScore(key, min, max);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException)
                postProcessOperation(JimCommand.ZREMRANGEBYSCORE.lowerName, OperationResultType.TIMEOUT, startTime);
            else
                postProcessOperation(JimCommand.ZREMRANGEBYSCORE.lowerName, OperationResultType.FAIL, startTime);
            throw ex;
        }
    }

    /**
     * 移除score值在相同分数区间的成员
     */
    public Long zRemRangeByLex(String key, String min, String max) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final byte[] rawMin = SerializationUtils.serialize(checkRangeScope(min), stringSerializer);
        final byte[] rawMax = SerializationUtils.serialize(checkRangeScope(max), stringSerializer);
        try {
            Long retVal = getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.zRemRangeByLex(rawKey, rawMin, rawMax);
                }
            });
            postProcessOperation(JimCommand.ZREMRANGEBYLEX.lowerName, OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return zRemRangeByLex(key, min, max);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException)
                postProcessOperation(JimCommand.ZREMRANGEBYLEX.lowerName, OperationResultType.TIMEOUT, startTime);
            else
                postProcessOperation(JimCommand.ZREMRANGEBYLEX.lowerName, OperationResultType.FAIL, startTime);
            throw ex;
        }
    }

    /**
     * 添加redis中的hash
     */
    public Boolean hSet(String key, String field, String value) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final byte[] rawHashKey = SerializationUtils.serialize(field, stringSerializer);
        final byte[] rawValue = SerializationUtils.serialize(value, stringSerializer);
        try {
            Boolean retVal = getExecutor(key).executeWrite(connectionFactory, new Operation<Boolean>() {

                @Override
                public Boolean doOp(Connection conn) {
                    return conn.hSet(rawKey, rawHashKey, rawValue);
                }
            });
            postProcessOperation(JimCommand.HSET.lowerName, OperationResultType.SUCCESS, startTime, new byte[][]{rawValue});
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return hSet(key, field, value);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException)
                postProcessOperation(JimCommand.HSET.lowerName, OperationResultType.TIMEOUT, startTime, new byte[][]{rawValue});
            else
                postProcessOperation(JimCommand.HSET.lowerName, OperationResultType.FAIL, startTime, new byte[][]{rawValue});
            throw ex;
        }
    }

    /**
     * 添加redis中的hash如果不存在
     */
    public Boolean hSetNX(String key, String field, String value) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final byte[] rawHashKey = SerializationUtils.serialize(field, stringSerializer);
        final byte[] rawValue = SerializationUtils.serialize(value, stringSerializer);
        try {
            Boolean retVal = getExecutor(key).executeWrite(connectionFactory, new Operation<Boolean>() {
                @Override
                public Boolean doOp(Connection conn) {
                    return conn.hSetNX(rawKey, rawHashKey, rawValue);
                }
            });
            postProcessOperation(JimCommand.HSETNX.lowerName, OperationResultType.SUCCESS, startTime, new byte[][]{rawValue});
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return hSetNX(key, field, value);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException)
                postProcessOperation(JimCommand.HSETNX.lowerName, OperationResultType.TIMEOUT, startTime, new byte[][]{rawValue});
            else
                postProcessOperation(JimCommand.HSETNX.lowerName, OperationResultType.FAIL, startTime, new byte[][]{rawValue});
            throw ex;
        }
    }

    /**
     * hget从client上
     */
    public String hGet(final String key, final String field) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final byte[] rawHashKey = SerializationUtils.serialize(field, stringSerializer);
        try {
            byte[] rawValue = getExecutor(key).executeRead(connectionFactory, new Operation<byte[]>() {

                @Override
                public byte[] doOp(Connection conn) {
                    return conn.hGet(rawKey, rawHashKey);
                }
            });
            String retVal = SerializationUtils.deserialize(rawValue, stringSerializer);
            postProcessOperation(JimCommand.HGET.lowerName, OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return hGet(key, field);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException)
                postProcessOperation(JimCommand.HGET.lowerName, OperationResultType.TIMEOUT, startTime);
            else
                postProcessOperation(JimCommand.HGET.lowerName, OperationResultType.FAIL, startTime);
            throw ex;
        }
    }

    /**
     * hmget从client上
     */
    public List<String> hMGet(final String key, final String... fields) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final byte[][] rawHashKeys = SerializationUtils.serialize(fields, stringSerializer);
        try {
            List<byte[]> rawValues = getExecutor(key).executeRead(connectionFactory, new Operation<List<byte[]>>() {

                @Override
                public List<byte[]> doOp(Connection conn) {
                    return conn.hMGet(rawKey, rawHashKeys);
                }
            });
            List<String> retVal = SerializationUtils.deserialize(rawValues, stringSerializer);
            postProcessOperation(JimCommand.HMGET.lowerName, OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return hMGet(key, fields);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException)
                postProcessOperation(JimCommand.HMGET.lowerName, OperationResultType.TIMEOUT, startTime);
            else
                postProcessOperation(JimCommand.HMGET.lowerName, OperationResultType.FAIL, startTime);
            throw ex;
        }
    }

    /**
     * 批量添加redis中的hash
     */
    public void hMSet(final String key, Map<String, String> hashes) {

        if (hashes == null || hashes.isEmpty()) {
            return;
        }

        long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final Map<byte[], byte[]> rawHashes = new HashMap<>(hashes.size());
        for (Map.Entry<String, String> entry : hashes.entrySet()) {
            rawHashes.put(SerializationUtils.serialize(entry.getKey(), stringSerializer),
                    SerializationUtils.serialize(entry.getValue(), stringSerializer));
        }

        // values are collected only when a monitor will report them
        byte[][] rawValues = null;
        if (this.monitorProcessor != null) {
            List<byte[]> lst = new LinkedList<byte[]>();
            for (byte[] bt : rawHashes.values())
                lst.add(bt);
            rawValues = lst.toArray(new byte[lst.size()][]);
        }
        try {
            getExecutor(key).executeWrite(connectionFactory, new Operation<Void>() {

                @Override
                public Void doOp(Connection conn) {
                    conn.hMSet(rawKey, rawHashes);
                    return null;
                }
            });
            postProcessOperation(JimCommand.HMSET.lowerName, OperationResultType.SUCCESS, startTime, rawValues);
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    hMSet(key, hashes);
                } finally {
                    atSlotsMovedException.set(false);
                }
                return;
            }
            if (ex instanceof ConnectionTimeoutException)
                postProcessOperation(JimCommand.HMSET.lowerName, OperationResultType.TIMEOUT, startTime, rawValues);
            else
                postProcessOperation(JimCommand.HMSET.lowerName, OperationResultType.FAIL, startTime, rawValues);
            throw ex;
        }
    }

}
