package com.jd.jim.cli;
import com.jd.jim.cli.driver.exception.ConnectionTimeoutException;
import com.jd.jim.cli.driver.exception.SlotsMovedException;
import com.jd.jim.cli.driver.spi.Connection;
import com.jd.jim.cli.driver.types.ScanOptions;
import com.jd.jim.cli.driver.types.ScanResult;
import com.jd.jim.cli.driver.types.ZSetTuple;
import com.jd.jim.cli.monitor.MonitorPostProcessor;
import com.jd.jim.cli.serializer.DefaultStringSerializer;
import com.jd.jim.cli.serializer.Serializer;
import com.jd.jim.cli.util.SerializationUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

abstract class AbstractClient extends AbstractBinaryClient {

    protected final Serializer<String> stringSerializer;
    protected final Serializer<String> keySerializer = new DefaultStringSerializer();

    public Long hIncrBy(String key, String field, long delta) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final byte[] rawHashKey = SerializationUtils.serialize(field, stringSerializer);
        try {
            Long retVal = getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.hIncrBy(rawKey, rawHashKey, delta);
                }
            });
            postProcessOperation(JimCommand.HINCRBY.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            /**
             * retry this operation once when the slots have moved
             */
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    // process redirect, and retry
                    return hIncrBy(key, field, delta);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.HINCRBY.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.HINCRBY.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public Double hIncrBy(String key, String field, double delta) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final byte[] rawHashKey = SerializationUtils.serialize(field, stringSerializer);
        try {
            Double retVal = getExecutor(key).executeWrite(connectionFactory, new Operation<Double>() {
                @Override
                public Double doOp(Connection conn) {
                    return conn.hIncrBy(rawKey, rawHashKey, delta);
                }
            });
            postProcessOperation(JimCommand.HINCRBYFLOAT.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            /**
             * retry this operation once when the slots have moved
             */
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    // process redirect, and retry
                    return hIncrBy(key, field, delta);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.HINCRBYFLOAT.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.HINCRBYFLOAT.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public Boolean hExists(String key, String field) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final byte[] rawHashKey = SerializationUtils.serialize(field, stringSerializer);
        try {
            Boolean retVal = getExecutor(key).executeRead(connectionFactory, new Operation<Boolean>() {
                @Override
                public Boolean doOp(Connection conn) {
                    return conn.hExists(rawKey, rawHashKey);
                }
            });
            postProcessOperation(JimCommand.HEXISTS.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            /**
             * retry this operation once when the slots have moved
             */
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    // process redirect, and retry
                    return hExists(key, field);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.HEXISTS.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.HEXISTS.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public Long hDel(String key, String... fields) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final byte[][] rawHashKeys = SerializationUtils.serialize(fields, stringSerializer);
        try {
            Long retVal = getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.hDel(rawKey, rawHashKeys);
                }
            });
            postProcessOperation(JimCommand.HDEL.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            /**
             * retry this operation once when the slots have moved
             */
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    // process redirect, and retry
                    return hDel(key, fields);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.HDEL.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.HDEL.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public Long hLen(String key) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            Long retVal = getExecutor(key).executeRead(connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.hLen(rawKey);
                }
            });
            postProcessOperation(JimCommand.HLEN.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            /**
             * retry this operation once when the slots have moved
             */
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    // process redirect, and retry
                    return hLen(key);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.HLEN.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.HLEN.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public Set<String> hKeys(String key) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            Set<byte[]> rawKeys = getExecutor(key).executeRead(connectionFactory, new Operation<Set<byte[]>>() {
                @Override
                public Set<byte[]> doOp(Connection conn) {
                    return conn.hKeys(rawKey);
                }
            });
            Set<String> retVal = SerializationUtils.deserialize(rawKeys, stringSerializer);
            postProcessOperation(JimCommand.HKEYS.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            /**
             * retry this operation once when the slots have moved
             */
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    // process redirect, and retry
                    return hKeys(key);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.HKEYS.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.HKEYS.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public List<String> hVals(String key) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            List<byte[]> rawValues = getExecutor(key).executeRead(connectionFactory, new Operation<List<byte[]>>() {
                @Override
                public List<byte[]> doOp(Connection conn) {
                    return conn.hVals(rawKey);
                }
            });
            List<String> retVal = SerializationUtils.deserialize(rawValues, stringSerializer);
            postProcessOperation(JimCommand.HVALS.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            /**
             * retry this operation once when the slots have moved
             */
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    // process redirect, and retry
                    return hVals(key);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.HVALS.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.HVALS.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public Map<String, String> hGetAll(String key) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            Map<byte[], byte[]> rawValues = getExecutor(key).executeRead(connectionFactory, new Operation<Map<byte[], byte[]>>() {
                @Override
                public Map<byte[], byte[]> doOp(Connection conn) {
                    return conn.hGetAll(rawKey);
                }
            });
            Map<String, String> retVal = SerializationUtils.deserialize(rawValues, stringSerializer, stringSerializer);
            postProcessOperation(JimCommand.HGETALL.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            /**
             * retry this operation once when the slots have moved
             */
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    // process redirect, and retry
                    return hGetAll(key);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.HGETALL.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.HGETALL.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public Long pfAdd(String key, String... values) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final byte[][] rawValues = SerializationUtils.serialize(values, stringSerializer);
        try {
            Long retVal = getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.pfAdd(rawKey, rawValues);
                }
            });
            postProcessOperation(JimCommand.PFADD.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            /**
             * retry this operation once when the slots have moved
             */
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    // process redirect, and retry
                    return pfAdd(key, values);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.PFADD.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.PFADD.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public Long pfCount(String key) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            Long retVal = getExecutor(key).executeRead(connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.pfCount(new byte[][]{rawKey});
                }
            });
            postProcessOperation(JimCommand.PFCOUNT.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            /**
             * retry this operation once when the slots have moved
             */
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    // process redirect, and retry
                    return pfCount(key);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.PFCOUNT.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.PFCOUNT.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public ScanResult<String> sScan(String key, final long cursor, final ScanOptions options) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            ScanResult<String> retVal = getExecutor(key).executeRead(connectionFactory, new Operation<ScanResult<String>>() {
                @Override
                public ScanResult<String> doOp(Connection conn) {
                    ScanResult<byte[]> tmpScanRet = conn.sScan(rawKey, cursor, options);
                    List<String> results = SerializationUtils.deserialize(tmpScanRet.getResult(), stringSerializer);
                    return new ScanResult<String>(tmpScanRet.getCursor(), results);
                }
            });
            postProcessOperation(JimCommand.SSCAN.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            /**
             * retry this operation once when the slots have moved
             */
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    // process redirect, and retry
                    return sScan(key, cursor, options);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SSCAN.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.SSCAN.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public ScanResult<ZSetTuple> zScan(String key, final long cursor, final ScanOptions options) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            ScanResult<ZSetTuple> retVal = getExecutor(key).executeRead(connectionFactory, new Operation<ScanResult<ZSetTuple>>() {
                @Override
                public ScanResult<ZSetTuple> doOp(Connection conn) {
                    return conn.zScan(rawKey, cursor, options);
                }
            });
            postProcessOperation(JimCommand.ZSCAN.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            /**
             * retry this operation once when the slots have moved
             */
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    // process redirect, and retry
                    return zScan(key, cursor, options);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZSCAN.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.ZSCAN.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public ScanResult<Map.Entry<String, String>> hScan(String key, final long cursor, final ScanOptions options) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            ScanResult<Map.Entry<String, String>> retVal = getExecutor(key).executeRead(connectionFactory, new Operation<ScanResult<Map.Entry<String, String>>>() {
                @Override
                public ScanResult<Map.Entry<String, String>> doOp(Connection conn) {
                    ScanResult<Map.Entry<byte[], byte[]>> tmpScanRet = conn.hScan(rawKey, cursor, options);
                    List<Map.Entry<String, String>> results = new ArrayList<>();
                    String k, v;
                    for (Map.Entry<byte[], byte[]> e : tmpScanRet.getResult()) {
                        k = SerializationUtils.deserialize(e.getKey(), stringSerializer);
                        v = SerializationUtils.deserialize(e.getValue(), stringSerializer);
                        results.add(new AbstractMap.SimpleEntry(k, v));
                    }
                    return new ScanResult<Map.Entry<String, String>>(tmpScanRet.getCursor(), results);
                }
            });
            postProcessOperation(JimCommand.HSCAN.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            /**
             * retry this operation once when the slots have moved
             */
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    // process redirect, and retry
                    return hScan(key, cursor, options);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.HSCAN.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.HSCAN.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    protected String checkRangeScope(String scope) {
        if (StringUtils.isBlank(scope) || "-".equals(scope)) {
            return "-";
        }
        // a bound without an explicit prefix is taken as inclusive
        if (!scope.startsWith("[") && !scope.startsWith("(")) {
            return "[" + scope;
        }
        return scope;
    }

    protected abstract OperationExecutor getExecutor(String... keys);
}
