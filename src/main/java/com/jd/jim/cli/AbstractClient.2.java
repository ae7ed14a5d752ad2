package com.jd.jim.cli;
import com.jd.jim.cli.driver.exception.ConnectionTimeoutException;
import com.jd.jim.cli.driver.exception.SlotsMovedException;
import com.jd.jim.cli.driver.spi.Connection;
import com.jd.jim.cli.monitor.MonitorPostProcessor;
import com.jd.jim.cli.serializer.DefaultStringSerializer;
import com.jd.jim.cli.serializer.Serializer;
import com.jd.jim.cli.util.SerializationUtils;
import com.jd.jim.cli.util.TimeoutUtils;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Base client class, support basic low-level command
 */
abstract class AbstractClient extends AbstractBinaryClient {
    protected final Serializer<String> stringSerializer;
    protected final Serializer<Object> objSerializer;
    protected final Serializer<String> keySerializer = new DefaultStringSerializer();

    /**
     * Get object associated with key
     */
    public Object getObject(final String key) {
        final long startTime = this.getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            byte[] rawValue = getExecutor(key).executeRead(connectionFactory, new Operation<byte[]>() {
                @Override
                public byte[] doOp(Connection conn) {
                    return conn.get(rawKey);
                }
            });
            Object retVal = SerializationUtils.deserialize(rawValue, objSerializer);
            this.postProcessOperation(JimCommand.GET.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if ((ex instanceof SlotsMovedException) && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return getObject(key);
                } finally {
                    atSlotsMovedException.set(false);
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

    /**
     * Get set
     */
    public String getSet(final String key, final String value) {
        final long startTime = this.getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final byte[] rawValue = SerializationUtils.serialize(value, stringSerializer);
        try {
            byte[] _rawValue = getExecutor(key).executeWrite(connectionFactory, new Operation<byte[]>() {
                @Override
                public byte[] doOp(Connection conn) {
                    return conn.getSet(rawKey, rawValue);
                }
            });
            String retVal = SerializationUtils.deserialize(_rawValue, stringSerializer);
            this.postProcessOperation(JimCommand.GETSET.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime,
                    new byte[][]{rawValue});
            return retVal;
        } catch (RuntimeException ex) {
            if ((ex instanceof SlotsMovedException) && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return getSet(key, value);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.GETSET.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime, new byte[][]{rawValue});
            } else {
                postProcessOperation(JimCommand.GETSET.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime, new byte[][]{rawValue});
            }
            throw ex;
        }
    }

    public abstract List<String> mGet(String... keys);

    public abstract List<String> mGetPartReturn(String... keys) throws MultiKeysReturnException;

    /**
     * Set one key
     */
    public void set(final String key, final String value) {
        final long startTime = this.getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final byte[] rawValue = SerializationUtils.serialize(value, stringSerializer);
        try {
            getExecutor(key).executeWrite(connectionFactory, new Operation<Void>() {
                @Override
                public Void doOp(Connection conn) {
                    conn.set(rawKey, rawValue);
                    return null;
                }
            });
            this.postProcessOperation(JimCommand.SET.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime, new byte[][]{rawValue});
        } catch (RuntimeException ex) {
            if ((ex instanceof SlotsMovedException) && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    set(key, value);
                } finally {
                    atSlotsMovedException.set(false);
                }
            } else {
                if (ex instanceof ConnectionTimeoutException) {
                    postProcessOperation(JimCommand.SET.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime, new byte[][]{rawValue});
                } else {
                    postProcessOperation(JimCommand.SET.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime, new byte[][]{rawValue});
                }
                throw ex;
            }
        }
    }

    /**
     * Set one key, conditioned on whether it already exists
     */
    public Boolean set(final String key, final String value, final boolean exist) {
        final long startTime = this.getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final byte[] rawValue = SerializationUtils.serialize(value, stringSerializer);
        try {
            Boolean retVal = getExecutor(key).executeWrite(connectionFactory, new Operation<Boolean>() {
                @Override
                public Boolean doOp(Connection conn) {
                    return conn.set(rawKey, rawValue, exist);
                }
            });
            this.postProcessOperation(JimCommand.SET.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime, new byte[][]{rawValue});
            return retVal;
        } catch (RuntimeException ex) {
            if ((ex instanceof SlotsMovedException) && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return set(key, value, exist);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SET.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime, new byte[][]{rawValue});
            } else {
                postProcessOperation(JimCommand.SET.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime, new byte[][]{rawValue});
            }
            throw ex;
        }
    }

    /**
     * Set one key and expire by timeout
     */
    public Boolean set(final String key, final String value, long timeout, TimeUnit unit, final boolean exist) {
        final long millis = TimeoutUtils.toMillis(timeout, unit);
        final long startTime = this.getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final byte[] rawValue = SerializationUtils.serialize(value, stringSerializer);
        try {
            Boolean retVal = getExecutor(key).executeWrite(connectionFactory, new Operation<Boolean>() {
                @Override
                public Boolean doOp(Connection conn) {
                    return conn.set(rawKey, rawValue, millis, exist);
                }
            });
            this.postProcessOperation(JimCommand.SET.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime, new byte[][]{rawValue});
            return retVal;
        } catch (RuntimeException ex) {
            if ((ex instanceof SlotsMovedException) && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return set(key, value, timeout, unit, exist);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SET.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime, new byte[][]{rawValue});
            } else {
                postProcessOperation(JimCommand.SET.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime, new byte[][]{rawValue});
            }
            throw ex;
        }
    }

    /**
     * Set one key to a serialized object
     */
    public void setObject(final String key, final Object value) {
        final long startTime = this.getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final byte[] rawValue = SerializationUtils.serialize(value, objSerializer);
        try {
            getExecutor(key).executeWrite(connectionFactory, new Operation<Void>() {
                @Override
                public Void doOp(Connection conn) {
                    conn.set(rawKey, rawValue);
                    return null;
                }
            });
            this.postProcessOperation(JimCommand.SET.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime, new byte[][]{rawValue});
        } catch (RuntimeException ex) {
            if ((ex instanceof SlotsMovedException) && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    setObject(key, value);
                } finally {
                    atSlotsMovedException.set(false);
                }
            } else {
                if (ex instanceof ConnectionTimeoutException) {
                    postProcessOperation(JimCommand.SET.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime, new byte[][]{rawValue});
                } else {
                    postProcessOperation(JimCommand.SET.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime, new byte[][]{rawValue});
                }
                throw ex;
            }
        }
    }

    /**
     * Set if not exist
     */
    public Boolean setNX(final String key, final String value) {
        final long startTime = this.getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final byte[] rawValue = SerializationUtils.serialize(value, stringSerializer);
        try {
            Boolean retVal = getExecutor(key).executeWrite(connectionFactory, new Operation<Boolean>() {
                @Override
                public Boolean doOp(Connection conn) {
                    return conn.setNX(rawKey, rawValue);
                }
            });
            this.postProcessOperation(JimCommand.SETNX.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime, new byte[][]{rawValue});
            return retVal;
        } catch (RuntimeException ex) {
            if ((ex instanceof SlotsMovedException) && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return setNX(key, value);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SETNX.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime, new byte[][]{rawValue});
            } else {
                postProcessOperation(JimCommand.SETNX.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime, new byte[][]{rawValue});
            }
            throw ex;
        }
    }

    /**
     * Set with expiry in seconds
     */
    public void setEx(final String key, final String value, long timeout, TimeUnit unit) {
        final long seconds = TimeoutUtils.toSeconds(timeout, unit);
        final long startTime = this.getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final byte[] rawValue = SerializationUtils.serialize(value, stringSerializer);
        try {
            getExecutor(key).executeWrite(connectionFactory, new Operation<Void>() {
                @Override
                public Void doOp(Connection conn) {
                    conn.setEx(rawKey, seconds, rawValue);
                    return null;
                }
            });
            this.postProcessOperation(JimCommand.SETEX.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime, new byte[][]{rawValue});
        } catch (RuntimeException ex) {
            if ((ex instanceof SlotsMovedException) && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    setEx(key, value, timeout, unit);
                } finally {
                    atSlotsMovedException.set(false);
                }
            } else {
                if (ex instanceof ConnectionTimeoutException) {
                    postProcessOperation(JimCommand.SETEX.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime, new byte[][]{rawValue});
                } else {
                    postProcessOperation(JimCommand.SETEX.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime, new byte[][]{rawValue});
                }
                throw ex;
            }
        }
    }

    /**
     * Set with expiry in milliseconds
     */
    public void pSetEx(final String key, final String value, long timeout, TimeUnit unit) {
        final long millis = TimeoutUtils.toMillis(timeout, unit);
        final long startTime = this.getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final byte[] rawValue = SerializationUtils.serialize(value, stringSerializer);
        try {
            getExecutor(key).executeWrite(connectionFactory, new Operation<Void>() {
                @Override
                public Void doOp(Connection conn) {
                    conn.pSetEx(rawKey, millis, rawValue);
                    return null;
                }
            });
            this.postProcessOperation(JimCommand.PSETEX.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime, new byte[][]{rawValue});
        } catch (RuntimeException ex) {
            if ((ex instanceof SlotsMovedException) && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    pSetEx(key, value, timeout, unit);
                } finally {
                    atSlotsMovedException.set(false);
                }
            } else {
                if (ex instanceof ConnectionTimeoutException) {
                    postProcessOperation(JimCommand.PSETEX.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime, new byte[][]{rawValue});
                } else {
                    postProcessOperation(JimCommand.PSETEX.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime, new byte[][]{rawValue});
                }
                throw ex;
            }
        }
    }

    /**
     * Set multiple keys
     */
    public abstract void mSetString(Map<String, String> keys) throws MultiKeysException;

    /**
     * Increase by 1
     */
    public Long incr(final String key) {
        final long startTime = this.getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            Long retVal = getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.incr(rawKey);
                }
            });
            this.postProcessOperation(JimCommand.INCR.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if ((ex instanceof SlotsMovedException) && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return incr(key);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.INCR.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.INCR.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Increase by integer
     */
    public Long incrBy(final String key, final long delta) {
        final long startTime = this.getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            Long retVal = getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.incrBy(rawKey, delta);
                }
            });
            this.postProcessOperation(JimCommand.INCRBY.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if ((ex instanceof SlotsMovedException) && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return incrBy(key, delta);
                } finally {
                    atSlotsMovedException.set(false);
                }
            } else {
                if (ex instanceof ConnectionTimeoutException) {
                    postProcessOperation(JimCommand.INCRBY.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
                } else {
                    postProcessOperation(JimCommand.INCRBY.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
                }
                throw ex;
            }
        }
    }

    /**
     * Increase by double
     */
    public Double incrBy(final String key, final double delta) {
        final long startTime = this.getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            Double retVal = getExecutor(key).executeWrite(connectionFactory, new Operation<Double>() {
                @Override
                public Double doOp(Connection conn) {
                    return conn.incrBy(rawKey, delta);
                }
            });
            this.postProcessOperation(JimCommand.INCRBYFLOAT.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if ((ex instanceof SlotsMovedException) && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return incrBy(key, delta);
                } finally {
                    atSlotsMovedException.set(false);
                }
            } else {
                if (ex instanceof ConnectionTimeoutException) {
                    postProcessOperation(JimCommand.INCRBYFLOAT.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
                } else {
                    postProcessOperation(JimCommand.INCRBYFLOAT.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
                }
                throw ex;
            }
        }
    }

    /**
     * Reduce one
     */
    public Long decr(final String key) {
        final long startTime = this.getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            Long retVal = getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.decr(rawKey);
                }
            });
            this.postProcessOperation(JimCommand.DECR.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if ((ex instanceof SlotsMovedException) && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return decr(key);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.DECR.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.DECR.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Reduce by integer
     */
    public Long decrBy(final String key, final long delta) {
        final long startTime = this.getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            Long retVal = getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.decrBy(rawKey, delta);
                }
            });
            this.postProcessOperation(JimCommand.DECRBY.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if ((ex instanceof SlotsMovedException) && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return decrBy(key, delta);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.DECRBY.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.DECRBY.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

}
