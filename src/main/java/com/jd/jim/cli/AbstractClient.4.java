package com.jd.jim.cli;

import static com.jd.jim.cli.JimCommand.*;
import static com.jd.jim.cli.monitor.MonitorPostProcessor.OperationResultType.*;
import static com.jd.jim.cli.util.SerializationUtils.deserialize;
import static com.jd.jim.cli.util.SerializationUtils.serialize;

import com.jd.jim.cli.driver.command.ListCommands.Position;
import com.jd.jim.cli.driver.exception.ConnectionTimeoutException;
import com.jd.jim.cli.driver.exception.SlotsMovedException;
import com.jd.jim.cli.driver.spi.Connection;
import com.jd.jim.cli.serializer.DefaultStringSerializer;
import com.jd.jim.cli.serializer.Serializer;
import java.util.Set;

abstract class AbstractClient extends AbstractBinaryClient {
    protected final Serializer<String> stringSerializer;
    protected final Serializer<String> keySerializer = new DefaultStringSerializer();

    public void lTrim(final String key, final long begin, final long end) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = serialize(key, keySerializer);
        try {
            getExecutor(key).executeWrite(connectionFactory, new Operation<Void>() {
                @Override
                public Void doOp(Connection conn) {
                    conn.lTrim(rawKey, begin, end);
                    return null;
                }
            });
            postProcessOperation(LTRIM.lowerName, SUCCESS, startTime);
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    lTrim(key, begin, end);
                } finally {
                    atSlotsMovedException.set(false);
                }
            } else {
                if (ex instanceof ConnectionTimeoutException) {
                    postProcessOperation(LTRIM.lowerName, TIMEOUT, startTime);
                } else {
                    postProcessOperation(LTRIM.lowerName, FAIL, startTime);
                }
                throw ex;
            }
        }
    }

    public String lIndex(final String key, final long index) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = serialize(key, keySerializer);
        try {
            byte[] rawValue = getExecutor(key).executeRead(connectionFactory, new Operation<byte[]>() {
                @Override
                public byte[] doOp(Connection conn) {
                    return conn.lIndex(rawKey, index);
                }
            });
            String retVal = deserialize(rawValue, stringSerializer);
            postProcessOperation(LINDEX.lowerName, SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return lIndex(key, index);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(LINDEX.lowerName, TIMEOUT, startTime);
            } else {
                postProcessOperation(LINDEX.lowerName, FAIL, startTime);
            }
            throw ex;
        }
    }

    public Long lInsert(final String key, final Position where, final String pivot, final String value) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = serialize(key, keySerializer);
        final byte[] rawPivot = serialize(pivot, stringSerializer);
        final byte[] rawValue = serialize(value, stringSerializer);
        try {
            Long retVal = getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.lInsert(rawKey, where, rawPivot, rawValue);
                }
            });

            postProcessOperation(LINSERT.lowerName, SUCCESS, startTime, new byte[][]{rawValue});

            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return lInsert(key, where, pivot, value);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(LINSERT.lowerName, TIMEOUT, startTime, new byte[][]{rawValue});
            } else {
                postProcessOperation(LINSERT.lowerName, FAIL, startTime, new byte[][]{rawValue});
            }
            throw ex;
        }
    }

    public void lSet(final String key, final long index, final String value) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = serialize(key, keySerializer);
        final byte[] rawValue = serialize(value, stringSerializer);
        try {
            getExecutor(key).executeWrite(connectionFactory, new Operation<Void>() {
                @Override
                public Void doOp(Connection conn) {
                    conn.lSet(rawKey, index, rawValue);
                    return null;
                }
            });

            postProcessOperation(LSET.lowerName, SUCCESS, startTime, new byte[][]{rawValue});
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    lSet(key, index, value);
                } finally {
                    atSlotsMovedException.set(false);
                }
            } else {
                if (ex instanceof ConnectionTimeoutException) {
                    postProcessOperation(LSET.lowerName, TIMEOUT, startTime, new byte[][]{rawValue});
                } else {
                    postProcessOperation(LSET.lowerName, FAIL, startTime, new byte[][]{rawValue});
                }
                throw ex;
            }
        }
    }

    public Long lRem(final String key, final long count, final String value) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = serialize(key, keySerializer);
        final byte[] rawValue = serialize(value, stringSerializer);
        try {
            Long retVal = getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.lRem(rawKey, count, rawValue);
                }
            });
            postProcessOperation(LREM.lowerName, SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return lRem(key, count, value);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(LREM.lowerName, TIMEOUT, startTime);
            } else {
                postProcessOperation(LREM.lowerName, FAIL, startTime);
            }
            throw ex;
        }
    }

    public String lPop(final String key) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = serialize(key, keySerializer);
        try {
            byte[] rawValue = getExecutor(key).executeWrite(connectionFactory, new Operation<byte[]>() {
                @Override
                public byte[] doOp(Connection conn) {
                    return conn.lPop(rawKey);
                }
            });
            String retVal = deserialize(rawValue, stringSerializer);
            postProcessOperation(LPOP.lowerName, SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return lPop(key);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(LPOP.lowerName, TIMEOUT, startTime);
            } else {
                postProcessOperation(LPOP.lowerName, FAIL, startTime);
            }
            throw ex;
        }
    }

    public String rPop(final String key) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = serialize(key, keySerializer);
        try {
            byte[] rawValue = getExecutor(key).executeWrite(connectionFactory, new Operation<byte[]>() {
                @Override
                public byte[] doOp(Connection conn) {
                    return conn.rPop(rawKey);
                }
            });
            String retVal = deserialize(rawValue, stringSerializer);
            postProcessOperation(RPOP.lowerName, SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return rPop(key);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(RPOP.lowerName, TIMEOUT, startTime);
            } else {
                postProcessOperation(RPOP.lowerName, FAIL, startTime);
            }
            throw ex;
        }
    }

    public Long sAdd(final String key, final String ... values) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = serialize(key, keySerializer);
        final byte[][] rawValue = serialize(values, stringSerializer);
        try {
            Long retVal = getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.sAdd(rawKey, rawValue);
                }
            });
            postProcessOperation(SADD.lowerName, SUCCESS, startTime, rawValue);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return sAdd(key, values);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(SADD.lowerName, TIMEOUT, startTime, rawValue);
            } else {
                postProcessOperation(SADD.lowerName, FAIL, startTime, rawValue);
            }
            throw ex;
        }
    }

    public Long sRem(final String key, final String ... values) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = serialize(key, keySerializer);
        final byte[][] rawValue = serialize(values, stringSerializer);
        try {
            Long retVal = getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.sRem(rawKey, rawValue);
                }
            });
            postProcessOperation(SREM.lowerName, SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return sRem(key, values);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(SREM.lowerName, TIMEOUT, startTime);
            } else {
                postProcessOperation(SREM.lowerName, FAIL, startTime);
            }
            throw ex;
        }
    }

    public String sPop(final String key) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = serialize(key, keySerializer);
        try {
            byte[] rawValue = getExecutor(key).executeWrite(connectionFactory, new Operation<byte[]>() {
                @Override
                public byte[] doOp(Connection conn) {
                    return conn.sPop(rawKey);
                }
            });
            String retVal = deserialize(rawValue, stringSerializer);
            postProcessOperation(SPOP.lowerName, SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return sPop(key);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(SPOP.lowerName, TIMEOUT, startTime);
            } else {
                postProcessOperation(SPOP.lowerName, FAIL, startTime);
            }
            throw ex;
        }
    }


    public Long sCard(final String key) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = serialize(key, keySerializer);
        try {
            Long retVal = getExecutor(key).executeRead(connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.sCard(rawKey);
                }
            });
            postProcessOperation(SCARD.lowerName, SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return sCard(key);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(SCARD.lowerName, TIMEOUT, startTime);
            } else {
                postProcessOperation(SCARD.lowerName, FAIL, startTime);
            }
            throw ex;
        }
    }

    public Boolean sIsMember(final String key, final String value) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = serialize(key, keySerializer);
        final byte[] rawValue = serialize(value, stringSerializer);
        try {
            Boolean retVal =  getExecutor(key).executeRead(connectionFactory, new Operation<Boolean>() {
                @Override
                public Boolean doOp(Connection conn) {
                    return conn.sIsMember(rawKey, rawValue);
                }
            });
            postProcessOperation(SISMEMBER.lowerName, SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return sIsMember(key, value);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }

            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(SISMEMBER.lowerName, TIMEOUT, startTime);
            } else {
                postProcessOperation(SISMEMBER.lowerName, FAIL, startTime);
            }
            throw ex;
        }
    }

    public Set<String> sInter(final String ... keys) {
        long startTime = getStartTimeStamp();
        final byte[][] rawKeys = serialize(keys, keySerializer);
        try {
            Set<byte[]> rawValues = getExecutor(keys).executeRead(connectionFactory, new Operation<Set<byte[]>>() {
                @Override
                public Set<byte[]> doOp(Connection conn) {
                    return conn.sInter(rawKeys);
                }
            });
            Set<String> retVal = deserialize(rawValues, stringSerializer);
            postProcessOperation(SINTER.lowerName, SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return sInter(keys);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(SINTER.lowerName, TIMEOUT, startTime);
            } else {
                postProcessOperation(SINTER.lowerName, FAIL, startTime);
            }
            throw ex;
        }
    }

    public Long sInterStore(final String destKey, final String ... keys) {
        long startTime = getStartTimeStamp();
        final byte[] rawDestKey = serialize(destKey, keySerializer);
        final byte[][] rawKeys = serialize(keys, keySerializer);
        try {
            // route on the destination key together with all source keys
            byte[][] routeKeys = new byte[rawKeys.length + 1][];
            routeKeys[0] = rawDestKey;
            for (int i = 0; i < rawKeys.length; ++i) {
                routeKeys[i+1] = rawKeys[i];
            }
            Long values = getExecutor(routeKeys).executeWrite(connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.sInterStore(rawDestKey, rawKeys);
                }
            });
            postProcessOperation(SINTERSTORE.lowerName, SUCCESS, startTime);
            return values;
        } catch (RuntimeException ex) {
            if (ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return sInterStore(destKey, keys);
                } finally {
                    atSlotsMovedException.set(false);
                }
            }
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(SINTERSTORE.lowerName, TIMEOUT, startTime);
            } else {
                postProcessOperation(SINTERSTORE.lowerName, FAIL, startTime);
            }
            throw ex;
        }
    }


}
