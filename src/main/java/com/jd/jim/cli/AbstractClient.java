package com.jd.jim.cli;
import com.jd.jim.cli.driver.exception.ConnectionTimeoutException;
import com.jd.jim.cli.driver.exception.SlotsMovedException;
import com.jd.jim.cli.driver.spi.Connection;
import com.jd.jim.cli.driver.spi.ConnectionFactory;
import com.jd.jim.cli.driver.types.DataType;
import com.jd.jim.cli.driver.types.SortParameters;
import com.jd.jim.cli.monitor.MonitorPostProcessor;
import com.jd.jim.cli.serializer.DefaultObjectSerializer;
import com.jd.jim.cli.serializer.DefaultStringSerializer;
import com.jd.jim.cli.serializer.Serializer;
import com.jd.jim.cli.util.SerializationUtils;
import com.jd.jim.cli.util.TimeoutUtils;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

abstract class AbstractClient extends AbstractBinaryClient {
    protected final Serializer<String> stringSerializer;
    protected final Serializer<Object> objSerializer;
    protected final Serializer<String> keySerializer = new DefaultStringSerializer();

    protected AbstractClient(ConnectionFactory connectionFactory, Serializer<String> stringSerializer,
            Serializer<Object> objSerializer) {
        super(connectionFactory);
        this.stringSerializer = (stringSerializer == null ? new DefaultStringSerializer() : stringSerializer);
        this.objSerializer = (objSerializer == null ? new DefaultObjectSerializer() : objSerializer);
    }

    public Boolean exists(String key) {
        final long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            Boolean retVal = getExecutor(key).executeRead(connectionFactory, new Operation<Boolean>() {

                @Override
                public Boolean doOp(Connection conn) {
                    return conn.exists(rawKey);
                }
            });
            postProcessOperation(JimCommand.EXISTS.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException) {
                if (!isAtSlotsMovedException()) {
                    try {
                        atSlotsMovedException.set(true);
                        processRedirect();
                        return exists(key);
                    } finally {
                        atSlotsMovedException.set(false);
                    }
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.EXISTS.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.EXISTS.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public Long del(String key) {
        final long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            Long retVal = getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {

                @Override
                public Long doOp(Connection conn) {
                    return conn.del(new byte[][]{rawKey});
                }
            });
            postProcessOperation(JimCommand.DEL.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException) {
                if (!isAtSlotsMovedException()) {
                    try {
                        atSlotsMovedException.set(true);
                        processRedirect();
                        return del(key);
                    } finally {
                        atSlotsMovedException.set(false);
                    }
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.DEL.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.DEL.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public abstract Long del(String... keys) throws MultiKeysException;

    public DataType type(String key) {
        final long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            DataType retVal = getExecutor(key).executeRead(connectionFactory, new Operation<DataType>() {

                @Override
                public DataType doOp(Connection conn) {
                    return conn.type(rawKey);
                }
            });
            postProcessOperation(JimCommand.TYPE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException) {
                if (!isAtSlotsMovedException()) {
                    try {
                        atSlotsMovedException.set(true);
                        processRedirect();
                        return type(key);
                    } finally {
                        atSlotsMovedException.set(false);
                    }
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.TYPE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.TYPE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public Boolean expire(String key, long timeout, TimeUnit unit) {
        final long seconds = TimeoutUtils.toSeconds(timeout, unit);
        final long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            Boolean retVal = getExecutor(key).executeWrite(connectionFactory, new Operation<Boolean>() {

                @Override
                public Boolean doOp(Connection conn) {
                    return conn.expire(rawKey, seconds);
                }
            });
            postProcessOperation(JimCommand.EXPIRE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException) {
                if (!isAtSlotsMovedException()) {
                    try {
                        atSlotsMovedException.set(true);
                        processRedirect();
                        return expire(key, timeout, unit);
                    } finally {
                        atSlotsMovedException.set(false);
                    }
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.EXPIRE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.EXPIRE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public Boolean pExpire(String key, long timeout, TimeUnit unit) {
        final long millis = TimeoutUtils.toMillis(timeout, unit);
        final long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            Boolean retVal = getExecutor(key).executeWrite(connectionFactory, new Operation<Boolean>() {

                @Override
                public Boolean doOp(Connection conn) {
                    return conn.pExpire(rawKey, millis);
                }
            });
            postProcessOperation(JimCommand.PEXPIRE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException) {
                if (!isAtSlotsMovedException()) {
                    try {
                        atSlotsMovedException.set(true);
                        processRedirect();
                        return pExpire(key, timeout, unit);
                    } finally {
                        atSlotsMovedException.set(false);
                    }
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.PEXPIRE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.PEXPIRE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public Boolean expireAt(String key, Date date) {
        final long unixTime = date.getTime() / 1000;
        final long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            Boolean retVal = getExecutor(key).executeWrite(connectionFactory, new Operation<Boolean>() {

                @Override
                public Boolean doOp(Connection conn) {
                    return conn.expireAt(rawKey, unixTime);
                }
            });
            postProcessOperation(JimCommand.EXPIREAT.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException) {
                if (!isAtSlotsMovedException()) {
                    try {
                        atSlotsMovedException.set(true);
                        processRedirect();
                        return expireAt(key, date);
                    } finally {
                        atSlotsMovedException.set(false);
                    }
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.EXPIREAT.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.EXPIREAT.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public Boolean pExpireAt(String key, Date date) {
        final long unixTimeInMillis = date.getTime();
        final long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            Boolean retVal = getExecutor(key).executeWrite(connectionFactory, new Operation<Boolean>() {

                @Override
                public Boolean doOp(Connection conn) {
                    return conn.pExpireAt(rawKey, unixTimeInMillis);
                }
            });
            postProcessOperation(JimCommand.PEXPIREAT.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException) {
                if (!isAtSlotsMovedException()) {
                    try {
                        atSlotsMovedException.set(true);
                        processRedirect();
                        return pExpireAt(key, date);
                    } finally {
                        atSlotsMovedException.set(false);
                    }
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.PEXPIREAT.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.PEXPIREAT.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public Boolean persist(String key) {
        final long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            Boolean retVal = getExecutor(key).executeWrite(connectionFactory, new Operation<Boolean>() {

                @Override
                public Boolean doOp(Connection conn) {
                    return conn.persist(rawKey);
                }
            });
            postProcessOperation(JimCommand.PERSIST.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException) {
                if (!isAtSlotsMovedException()) {
                    try {
                        atSlotsMovedException.set(true);
                        processRedirect();
                        return persist(key);
                    } finally {
                        atSlotsMovedException.set(false);
                    }
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.PERSIST.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.PERSIST.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public Long ttl(String key) {
        final long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            Long retVal = getExecutor(key).executeRead(connectionFactory, new Operation<Long>() {

                @Override
                public Long doOp(Connection conn) {
                    return conn.ttl(rawKey);
                }
            });
            postProcessOperation(JimCommand.TTL.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException) {
                if (!isAtSlotsMovedException()) {
                    try {
                        atSlotsMovedException.set(true);
                        processRedirect();
                        return ttl(key);
                    } finally {
                        atSlotsMovedException.set(false);
                    }
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.TTL.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.TTL.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public Long pTtl(String key) {
        final long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            Long retVal = getExecutor(key).executeRead(connectionFactory, new Operation<Long>() {

                @Override
                public Long doOp(Connection conn) {
                    return conn.pTtl(rawKey);
                }
            });
            postProcessOperation(JimCommand.PTTL.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException) {
                if (!isAtSlotsMovedException()) {
                    try {
                        atSlotsMovedException.set(true);
                        processRedirect();
                        return pTtl(key);
                    } finally {
                        atSlotsMovedException.set(false);
                    }
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.PTTL.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.PTTL.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public List<String> sort(String key) {
        return sort(key, null);
    }

    public List<String> sort(String key, final SortParameters params) {
        final long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            List<byte[]> vals = getExecutor(key).executeWrite(connectionFactory, new Operation<List<byte[]>>() {

                @Override
                public List<byte[]> doOp(Connection conn) {
                    return conn.sort(rawKey, params);
                }
            });
            List<String> retVal = SerializationUtils.deserialize(vals, stringSerializer);
            postProcessOperation(JimCommand.SORT.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException) {
                if (!isAtSlotsMovedException()) {
                    try {
                        atSlotsMovedException.set(true);
                        processRedirect();
                        return sort(key, params);
                    } finally {
                        atSlotsMovedException.set(false);
                    }
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SORT.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.SORT.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public byte[] dump(String key) {
        final long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            byte[] retVal = getExecutor(key).executeRead(connectionFactory, new Operation<byte[]>() {

                @Override
                public byte[] doOp(Connection conn) {
                    return conn.dump(rawKey);
                }
            });
            postProcessOperation(JimCommand.DUMP.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException) {
                if (!isAtSlotsMovedException()) {
                    try {
                        atSlotsMovedException.set(true);
                        processRedirect();
                        return dump(key);
                    } finally {
                        atSlotsMovedException.set(false);
                    }
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.DUMP.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.DUMP.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public void restore(String key, final byte[] serializedValue, long timeToLive, TimeUnit unit) {
        final long rawTimeout = TimeoutUtils.toMillis(timeToLive, unit);
        final long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            getExecutor(key).executeWrite(connectionFactory, new Operation<Void>() {

                @Override
                public Void doOp(Connection conn) {
                    conn.restore(rawKey, rawTimeout, serializedValue);
                    return null;
                }
            });
            postProcessOperation(JimCommand.RESTORE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime,
                    new byte[][]{serializedValue});
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException) {
                if (!isAtSlotsMovedException()) {
                    try {
                        atSlotsMovedException.set(true);
                        processRedirect();
                        restore(key, serializedValue, timeToLive, unit);
                        return;
                    } finally {
                        atSlotsMovedException.set(false);
                    }
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.RESTORE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime,
                        new byte[][]{serializedValue});
            } else {
                postProcessOperation(JimCommand.RESTORE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime,
                        new byte[][]{serializedValue});
            }
            throw ex;
        }
    }

    public String get(String key) {
        final long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            byte[] rawValue = getExecutor(key).executeRead(connectionFactory, new Operation<byte[]>() {

                @Override
                public byte[] doOp(Connection conn) {
                    return conn.get(rawKey);
                }
            });
            String retVal = SerializationUtils.deserialize(rawValue, stringSerializer);
            postProcessOperation(JimCommand.GET.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException) {
                if (!isAtSlotsMovedException()) {
                    try {
                        atSlotsMovedException.set(true);
                        processRedirect();
                        return get(key);
                    } finally {
                        atSlotsMovedException.set(false);
                    }
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.GET.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.GET.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

}
