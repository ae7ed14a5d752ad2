package com.jd.jim.cli;
import com.jd.jim.cli.driver.exception.ConnectionTimeoutException;
import com.jd.jim.cli.driver.exception.SlotsMovedException;
import com.jd.jim.cli.driver.spi.Connection;
import com.jd.jim.cli.monitor.MonitorPostProcessor;
import com.jd.jim.cli.serializer.DefaultStringSerializer;
import com.jd.jim.cli.serializer.Serializer;
import com.jd.jim.cli.util.SerializationUtils;
import java.util.List;

abstract class AbstractClient extends AbstractBinaryClient {

    protected final Serializer<String> stringSerializer;

    protected final Serializer<String> keySerializer = new DefaultStringSerializer();

    public Long append(final String key, final String value) {
        long startTimeStamp = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final byte[] rawValue = SerializationUtils.serialize(value, stringSerializer);
        try {
            Long retVal = getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.append(rawKey, rawValue);
                }
            });
            // process monitor success
            postProcessOperation(JimCommand.APPEND.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS,
                    startTimeStamp, new byte[][]{rawValue});
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return append(key, value);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            // process monitor fail
            if (ex instanceof ConnectionTimeoutException)
                postProcessOperation(JimCommand.APPEND.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT,
                        startTimeStamp, new byte[][]{rawValue});
            else
                postProcessOperation(JimCommand.APPEND.lowerName, MonitorPostProcessor.OperationResultType.FAIL,
                        startTimeStamp, new byte[][]{rawValue});
            throw ex;
        }
    }

    public String getRange(final String key, final long begin, final long end) {
        long startTimeStamp = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            byte[] rawValue = getExecutor(key).executeRead(connectionFactory, new Operation<byte[]>() {
                @Override
                public byte[] doOp(Connection conn) {
                    return conn.getRange(rawKey, begin, end);
                }
            });
            String retVal = SerializationUtils.deserialize(rawValue, stringSerializer);
            // process monitor success
            postProcessOperation(JimCommand.GETRANGE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS,
                    startTimeStamp);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return getRange(key, begin, end);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            // process monitor fail
            if (ex instanceof ConnectionTimeoutException)
                postProcessOperation(JimCommand.GETRANGE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT,
                        startTimeStamp);
            else
                postProcessOperation(JimCommand.GETRANGE.lowerName, MonitorPostProcessor.OperationResultType.FAIL,
                        startTimeStamp);
            throw ex;
        }
    }

    public void setRange(final String key, final String value, final long offset) {
        long startTimeStamp = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final byte[] rawValue = SerializationUtils.serialize(value, stringSerializer);
        try {
            getExecutor(key).executeWrite(connectionFactory, new Operation<Void>() {
                @Override
                public Void doOp(Connection conn) {
                    conn.setRange(rawKey, rawValue, offset);
                    return null;
                }
            });
            // process monitor success
            postProcessOperation(JimCommand.SETRANGE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS,
                    startTimeStamp, new byte[][]{rawValue});
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    setRange(key, value, offset);
                } finally {
                    atSlotsMovedException.set(false);
                }
            } else {
                // process monitor fail
                if (ex instanceof ConnectionTimeoutException)
                    postProcessOperation(JimCommand.SETRANGE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT,
                            startTimeStamp, new byte[][]{rawValue});
                else
                    postProcessOperation(JimCommand.SETRANGE.lowerName, MonitorPostProcessor.OperationResultType.FAIL,
                            startTimeStamp, new byte[][]{rawValue});
                throw ex;
            }
        }
    }

    public Boolean getBit(final String key, final long offset) {
        long startTimeStamp = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            Boolean retVal = getExecutor(key).executeRead(connectionFactory, new Operation<Boolean>() {
                @Override
                public Boolean doOp(Connection conn) {
                    return conn.getBit(rawKey, offset);
                }
            });
            // process monitor success
            postProcessOperation(JimCommand.GETBIT.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS,
                    startTimeStamp);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return getBit(key, offset);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            // process monitor fail
            if (ex instanceof ConnectionTimeoutException)
                postProcessOperation(JimCommand.GETBIT.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT,
                        startTimeStamp);
            else
                postProcessOperation(JimCommand.GETBIT.lowerName, MonitorPostProcessor.OperationResultType.FAIL,
                        startTimeStamp);
            throw ex;
        }
    }

    public Boolean setBit(final String key, final long offset, final boolean value) {
        long startTimeStamp = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            Boolean retVal = getExecutor(key).executeWrite(connectionFactory, new Operation<Boolean>() {
                @Override
                public Boolean doOp(Connection conn) {
                    return conn.setBit(rawKey, offset, value);
                }
            });
            // process monitor success
            postProcessOperation(JimCommand.SETBIT.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS,
                    startTimeStamp);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return setBit(key, offset, value);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            // process monitor fail
            if (ex instanceof ConnectionTimeoutException)
                postProcessOperation(JimCommand.SETBIT.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT,
                        startTimeStamp);
            else
                postProcessOperation(JimCommand.SETBIT.lowerName, MonitorPostProcessor.OperationResultType.FAIL,
                        startTimeStamp);
            throw ex;
        }
    }

    public Long bitCount(final String key) {
        long startTimeStamp = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            Long retVal = getExecutor(key).executeRead(connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.bitCount(rawKey);
                }
            });
            // process monitor success
            postProcessOperation(JimCommand.BITCOUNT.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS,
                    startTimeStamp);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return bitCount(key);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            // process monitor fail
            if (ex instanceof ConnectionTimeoutException)
                postProcessOperation(JimCommand.BITCOUNT.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT,
                        startTimeStamp);
            else
                postProcessOperation(JimCommand.BITCOUNT.lowerName, MonitorPostProcessor.OperationResultType.FAIL,
                        startTimeStamp);
            throw ex;
        }
    }

    public Long bitCount(final String key, final long begin, final long end) {
        long startTimeStamp = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            Long retVal = getExecutor(key).executeRead(connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.bitCount(rawKey, begin, end);
                }
            });
            // process monitor success
            postProcessOperation(JimCommand.BITCOUNT.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS,
                    startTimeStamp);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return bitCount(key, begin, end);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            // process monitor fail
            if (ex instanceof ConnectionTimeoutException)
                postProcessOperation(JimCommand.BITCOUNT.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT,
                        startTimeStamp);
            else
                postProcessOperation(JimCommand.BITCOUNT.lowerName, MonitorPostProcessor.OperationResultType.FAIL,
                        startTimeStamp);
            throw ex;
        }
    }


    public Long strLen(final String key) {
        long startTimeStamp = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            Long retVal = getExecutor(key).executeRead(connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.strLen(rawKey);
                }
            });
            // process monitor success
            postProcessOperation(JimCommand.STRLEN.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS,
                    startTimeStamp);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return strLen(key);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            // process monitor fail
            if (ex instanceof ConnectionTimeoutException)
                postProcessOperation(JimCommand.STRLEN.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT,
                        startTimeStamp);
            else
                postProcessOperation(JimCommand.STRLEN.lowerName, MonitorPostProcessor.OperationResultType.FAIL,
                        startTimeStamp);
            throw ex;
        }
    }

    public Long rPush(final String key, final String... values) {
        long startTimeStamp = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final byte[][] rawValues = SerializationUtils.serialize(values, stringSerializer);
        try {
            Long retVal = getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.rPush(rawKey, rawValues);
                }
            });
            // process monitor success
            postProcessOperation(JimCommand.RPUSH.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS,
                    startTimeStamp, rawValues);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return rPush(key, values);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            // process monitor fail
            if (ex instanceof ConnectionTimeoutException)
                postProcessOperation(JimCommand.RPUSH.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT,
                        startTimeStamp, rawValues);
            else
                postProcessOperation(JimCommand.RPUSH.lowerName, MonitorPostProcessor.OperationResultType.FAIL,
                        startTimeStamp, rawValues);
            throw ex;
        }
    }

    public Long lPush(final String key, final String... values) {
        long startTimeStamp = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final byte[][] rawValues = SerializationUtils.serialize(values, stringSerializer);
        try {
            Long retVal = getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.lPush(rawKey, rawValues);
                }
            });
            // process monitor success
            postProcessOperation(JimCommand.LPUSH.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS,
                    startTimeStamp, rawValues);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return lPush(key, values);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            // process monitor fail
            if (ex instanceof ConnectionTimeoutException)
                postProcessOperation(JimCommand.LPUSH.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT,
                        startTimeStamp, rawValues);
            else
                postProcessOperation(JimCommand.LPUSH.lowerName, MonitorPostProcessor.OperationResultType.FAIL,
                        startTimeStamp, rawValues);
            throw ex;
        }
    }

    public String rPopLPush(final String srckey,final String dstkey) {
        long startTimeStamp = getStartTimeStamp();
        final byte[] rawSrcKey = SerializationUtils.serialize(srckey, keySerializer);
        final byte[] rawDstKey = SerializationUtils.serialize(dstkey, stringSerializer);
        try {
            byte[] rawValue = getExecutor(rawSrcKey, rawDstKey).executeWrite(connectionFactory, new Operation<byte[]>() {
                @Override
                public byte[] doOp(Connection conn) {
                    return conn.rPopLPush(rawSrcKey, rawDstKey);
                }
            });
            String retVal = SerializationUtils.deserialize(rawValue, stringSerializer);
            // process monitor success
            postProcessOperation(JimCommand.LPUSH.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS,
                    startTimeStamp);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return rPopLPush(srckey,dstkey);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            // process monitor fail
            if (ex instanceof ConnectionTimeoutException)
                postProcessOperation(JimCommand.LPUSH.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT,
                        startTimeStamp);
            else
                postProcessOperation(JimCommand.LPUSH.lowerName, MonitorPostProcessor.OperationResultType.FAIL,
                        startTimeStamp);
            throw ex;
        }
    }

    public Long rPushX(final String key, final String value) {
        long startTimeStamp = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final byte[] rawValue = SerializationUtils.serialize(value, stringSerializer);
        try {
            Long retVal = getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.rPushX(rawKey, rawValue);
                }
            });
            // process monitor success
            postProcessOperation(JimCommand.RPUSHX.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS,
                    startTimeStamp, new byte[][]{rawValue});
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return rPushX(key, value);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            // process monitor fail
            if (ex instanceof ConnectionTimeoutException)
                postProcessOperation(JimCommand.RPUSHX.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT,
                        startTimeStamp, new byte[][]{rawValue});
            else
                postProcessOperation(JimCommand.RPUSHX.lowerName, MonitorPostProcessor.OperationResultType.FAIL,
                        startTimeStamp, new byte[][]{rawValue});
            throw ex;
        }
    }

    public Long lPushX(final String key, final String value) {
        long startTimeStamp = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final byte[] rawValue = SerializationUtils.serialize(value, stringSerializer);
        try {
            Long retVal = getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.lPushX(rawKey, rawValue);
                }
            });
            // process monitor success
            postProcessOperation(JimCommand.LPUSHX.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS,
                    startTimeStamp, new byte[][]{rawValue});
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return lPushX(key, value);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            // process monitor fail
            if (ex instanceof ConnectionTimeoutException)
                postProcessOperation(JimCommand.LPUSHX.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT,
                        startTimeStamp, new byte[][]{rawValue});
            else
                postProcessOperation(JimCommand.LPUSHX.lowerName, MonitorPostProcessor.OperationResultType.FAIL,
                        startTimeStamp, new byte[][]{rawValue});
            throw ex;
        }
    }

    public Long lLen(final String key) {
        long startTimeStamp = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            Long retVal = getExecutor(key).executeRead(connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.lLen(rawKey);
                }
            });
            // process monitor success
            postProcessOperation(JimCommand.LLEN.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS,
                    startTimeStamp);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return lLen(key);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            // process monitor fail
            if (ex instanceof ConnectionTimeoutException)
                postProcessOperation(JimCommand.LLEN.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT,
                        startTimeStamp);
            else
                postProcessOperation(JimCommand.LLEN.lowerName, MonitorPostProcessor.OperationResultType.FAIL,
                        startTimeStamp);
            throw ex;
        }
    }

    public List<String> lRange(final String key, final long begin, final long end) {
        long startTimeStamp = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            List<byte[]> rawValues = getExecutor(key).executeRead(connectionFactory, new Operation<List<byte[]>>() {
                @Override
                public List<byte[]> doOp(Connection conn) {
                    return conn.lRange(rawKey, begin, end);
                }
            });
            List<String> retVal = SerializationUtils.deserialize(rawValues, stringSerializer);
            // process monitor success
            postProcessOperation(JimCommand.LRANGE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS,
                    startTimeStamp);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return lRange(key, begin,end);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            // process monitor fail
            if (ex instanceof ConnectionTimeoutException)
                postProcessOperation(JimCommand.LRANGE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT,
                        startTimeStamp);
            else
                postProcessOperation(JimCommand.LRANGE.lowerName, MonitorPostProcessor.OperationResultType.FAIL,
                        startTimeStamp);
            throw ex;
        }
    }

}
