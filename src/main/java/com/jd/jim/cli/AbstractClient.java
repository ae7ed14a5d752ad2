/*
 * Wraps the key-value store commands so that each one follows the same path. The key is serialized
 * with keySerializer, and values are serialized with stringSerializer or objSerializer.
 * getExecutor picks an OperationExecutor for the key or keys, and an anonymous Operation makes the
 * raw driver call on a Connection through executeRead or executeWrite. After the call, the reply
 * is decoded back to strings where needed, and postProcessOperation records SUCCESS, TIMEOUT or
 * FAIL with the command's lowerName and the start time. Most writes also pass their value bytes as
 * a payload. On SlotsMovedException, a method raises the inherited atSlotsMovedException flag,
 * calls processRedirect, calls itself again with its original arguments, and lowers the flag in
 * finally. del, mGet, mGetPartReturn, mSetString, the byte[] set commands and getExecutor are left
 * abstract for subclasses.
 */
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
import com.jd.jim.cli.driver.command.ListCommands.Position;
import com.jd.jim.cli.driver.types.ScanOptions;
import com.jd.jim.cli.driver.types.ScanResult;
import com.jd.jim.cli.driver.types.StringTuple;
import com.jd.jim.cli.driver.types.ZSetTuple;
import com.jd.jim.cli.monitor.MonitorPostProcessor.OperationResultType;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import org.apache.commons.lang3.StringUtils;
import static com.jd.jim.cli.JimCommand.*;
import static com.jd.jim.cli.monitor.MonitorPostProcessor.OperationResultType.*;
import static com.jd.jim.cli.util.SerializationUtils.deserialize;
import static com.jd.jim.cli.util.SerializationUtils.serialize;

/**
 * Base client class, support basic low-level command
 */
abstract class AbstractClient extends AbstractBinaryClient {
    /**
     * Serializer for string values, hash fields, list pivots, lex range bounds and every decoded
     * reply. The constructor replaces a null argument with DefaultStringSerializer, so this field
     * is never null once construction finishes.
     */
    protected final Serializer<String> stringSerializer;
    /**
     * Used only by getObject and setObject in this class. A null constructor argument becomes
     * DefaultObjectSerializer, so a value written by setObject can only be read back with an
     * object serializer that matches.
     */
    protected final Serializer<Object> objSerializer;
    /**
     * Keys always go through their own DefaultStringSerializer. This does not depend on the
     * stringSerializer handed to the constructor, so a custom string serializer changes how values
     * and hash fields are encoded but never how keys are encoded.
     */
    protected final Serializer<String> keySerializer = new DefaultStringSerializer();

    /**
     * Hands the factory to AbstractBinaryClient, which exposes it as connectionFactory for every
     * execute call in this class. Either serializer argument may be null; each is replaced by its
     * default independently.
     */
    protected AbstractClient(ConnectionFactory connectionFactory, Serializer<String> stringSerializer,
            Serializer<Object> objSerializer) {
        super(connectionFactory);
        this.stringSerializer = (stringSerializer == null ? new DefaultStringSerializer() : stringSerializer);
        this.objSerializer = (objSerializer == null ? new DefaultObjectSerializer() : objSerializer);
    }

    /**
     * Template for the read commands. startTime and rawKey are computed before the try, so a key
     * that fails to serialize throws straight to the caller without any monitor record.
     * conn.exists then runs inside executeRead, and SUCCESS is recorded only after the executor
     * returns a value.
     */
    public Boolean exists(String key) {
        final long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            // Routing uses the String key, while the driver call uses rawKey. The anonymous
            // Operation captures rawKey, so rawKey has to be final or effectively final.
            Boolean retVal = getExecutor(key).executeRead(connectionFactory, new Operation<Boolean>() {

                @Override
                public Boolean doOp(Connection conn) {
                    return conn.exists(rawKey);
                }
            });
            postProcessOperation(JimCommand.EXISTS.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            // The redirect branch runs only when isAtSlotsMovedException() reports false.
            // exists(key) is then repeated from the start, so the key is serialized again, a new
            // start time is taken and getExecutor is asked again after processRedirect. A
            // successful retry records its own SUCCESS, and the outer failure is never recorded.
            if (ex instanceof SlotsMovedException) {
                if (!isAtSlotsMovedException()) {
                    try {
                        atSlotsMovedException.set(true);
                        processRedirect();
                        return exists(key);
                    } finally {
                        // Lowered in finally so the flag is cleared even when the retry throws.
                        // That exception leaves this catch block at once, so the outer call
                        // records nothing and only the retry's own TIMEOUT or FAIL record exists.
                        atSlotsMovedException.set(false);
                    }
                }
            }
            // Reached for every exception that did not lead to a retry, including a
            // SlotsMovedException raised while the flag was already up. ConnectionTimeoutException
            // is recorded as TIMEOUT and anything else as FAIL, and the original exception is
            // rethrown unchanged.
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.EXISTS.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.EXISTS.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * The driver's del takes an array of keys, so the single key is wrapped in a one-element
     * array. The Long count comes straight from the driver, and because this is a write it goes
     * through executeWrite rather than executeRead.
     */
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

    /**
     * Deleting several keys is left to subclasses, which decide how keys that route to different
     * executors are handled. Unlike the single-key overload, this one may throw
     * MultiKeysException.
     */
    public abstract Long del(String... keys) throws MultiKeysException;

    /**
     * Returns the driver's DataType as is. No decoding step follows the call, so stringSerializer
     * plays no part; only the key passes through a serializer.
     */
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

    /**
     * TimeoutUtils.toSeconds converts timeout and unit to seconds before the start time is taken,
     * so a conversion error is never recorded by the monitor. A redirect retry passes the original
     * timeout and unit and converts them again, rather than reusing seconds.
     */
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

    /**
     * Same flow as expire, except TimeoutUtils.toMillis turns the timeout into milliseconds and
     * conn.pExpire receives that millisecond count. Because the unit is kept until conversion,
     * callers can pass the same pair to either method.
     */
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

    /**
     * The absolute expiry is the Date's epoch milliseconds divided by 1000 using integer division.
     * getTime() of 2999 therefore sends 2, and the sub-second part is dropped. A null date fails
     * on getTime() before the try, so the monitor sees nothing.
     */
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

    /**
     * Sends getTime() unchanged as epoch milliseconds, so a Date with getTime() of 2999 reaches
     * the driver as 2999, where expireAt would send 2.
     */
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

    /**
     * Clears the key's expiry through executeWrite and returns the driver's Boolean without
     * inspecting it.
     */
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

    /**
     * The remaining lifetime is read with executeRead and returned as the driver's Long. Nothing
     * here interprets special reply values, so whatever the server answers for a missing key or a
     * key with no expiry passes through unchanged.
     */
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

    /**
     * Millisecond counterpart of ttl, with the same read routing and the same pass-through of the
     * driver's Long.
     */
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

    /**
     * Convenience overload. It hands a null SortParameters straight to the full form, which passes
     * it unchanged to conn.sort.
     */
    public List<String> sort(String key) {
        return sort(key, null);
    }

    /**
     * Runs through executeWrite rather than executeRead, so the executor routes it as it routes
     * the write commands. The byte[] list reply is converted with stringSerializer inside the try,
     * before SUCCESS is recorded. A decoding error is therefore recorded as FAIL, and the retry
     * passes the same params object again.
     */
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

    /**
     * Returns the server's serialized form as raw bytes and applies no serializer. The result can
     * go back to restore unchanged, and the monitor gets no payload for this read.
     */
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

    /**
     * timeToLive is converted to milliseconds before timing starts. serializedValue, which the
     * caller typically got from dump, reaches conn.restore without passing through any serializer.
     * The same bytes are the monitor payload on success, timeout and failure.
     */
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
                        // restore returns nothing, so the explicit return ends the method once the
                        // retry completes. Without it, control would fall through to the failure
                        // record and rethrow the already-handled exception.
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

    /**
     * The raw reply is decoded with stringSerializer inside the try, so a decoding error counts as
     * FAIL. The result for an absent key depends on what the driver returns and how
     * SerializationUtils.deserialize treats it.
     */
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


    /**
     * Get object associated with key
     */
    public Object getObject(final String key) {
        // Same steps as get, except the reply is decoded with objSerializer. It is recorded under
        // the same GET command name, so monitor data cannot tell string reads from object reads.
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
            // The two checks are folded into one condition. A SlotsMovedException raised while the
            // flag is already up skips the redirect and goes straight to the failure record below.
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
        // Stores the new value and returns the previous one decoded with stringSerializer. The
        // monitor payload is the new value's bytes, not the returned old value, for success and
        // failure alike.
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

    /**
     * Multi-key read left to subclasses, which decide how keys are grouped across executors and
     * how the results are ordered.
     */
    public abstract List<String> mGet(String... keys);

    /**
     * Multi-key read whose signature lets subclasses throw MultiKeysReturnException, which mGet
     * does not declare.
     */
    public abstract List<String> mGetPartReturn(String... keys) throws MultiKeysReturnException;

    /**
     * Set one key
     */
    public void set(final String key, final String value) {
        // Unconditional string write with no return value. Here the failure records sit in an else
        // branch. After a successful redirect retry, control simply leaves the catch block, and
        // the outer call records nothing more because the retry already recorded SUCCESS.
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
                // Only the non-redirect path reaches this rethrow. If a retry fails, its own
                // exception propagates out of the redirect branch instead, so the caller sees an
                // exception either way.
                throw ex;
            }
        }
    }

    /**
     * Set one key, conditioned on whether it already exists
     */
    public Boolean set(final String key, final String value, final boolean exist) {
        // The exist flag goes unchanged to conn.set, and the driver's Boolean reply is returned as
        // is. The monitor records this under SET with the value bytes, the same as the
        // unconditional form, so the two cannot be told apart in monitor data.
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
        // The timeout becomes milliseconds with TimeoutUtils.toMillis and travels with the exist
        // flag in a single conn.set call. Value, expiry and condition reach the driver together
        // rather than as a set followed by a separate expire. A retry converts the original
        // timeout and unit again.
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
        // Mirrors the void set, including the SET monitor name and the else-guarded failure path,
        // but encodes the value with objSerializer. getObject must use the same objSerializer to
        // decode what this writes.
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
        // The value bytes are sent with conn.setNX, and the driver's Boolean is returned
        // unchanged. The monitor payload is the attempted value even when the driver reports that
        // nothing was written.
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
        // The timeout is converted to whole seconds with TimeoutUtils.toSeconds before timing
        // starts. conn.setEx takes its arguments in the order key, seconds, value, unlike the set
        // overloads, where the value comes before the expiry.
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
        // Millisecond form of setEx. TimeoutUtils.toMillis supplies the count, and conn.pSetEx
        // uses the same key, expiry, value order.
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
        // Returns the counter value that conn.incr reports. Since there is no value to report,
        // postProcessOperation gets no payload.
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
        // Wraps the failure path in an else, but the redirect branch always returns or throws. It
        // therefore behaves exactly like incr, which has no else.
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
        // Java picks the overload from the delta's static type. A double such as 0.5 selects this
        // method, which the monitor records as INCRBYFLOAT. An int such as 1 selects the Long
        // form, because long is the more specific widening. The retry call also resolves to this
        // overload, since delta is a double here.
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
        // Decrements by one through executeWrite and returns the driver's new value. Like incr, it
        // records no payload.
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
        // delta is forwarded unchanged and no sign check is made, so decrBy(key, -3) sends -3 to
        // conn.decrBy rather than calling incrBy.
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




    /**
     * The appended value is encoded with stringSerializer and is also the monitor payload. The
     * Long returned is whatever length conn.append reports after the append.
     */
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

    /**
     * begin and end are forwarded unchecked to conn.getRange. The returned slice is decoded as a
     * whole with stringSerializer inside the try, so a decoding error is recorded as FAIL rather
     * than SUCCESS.
     */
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

    /**
     * Overwrites the stored bytes starting at offset with the encoded value. It returns nothing,
     * and after a successful redirect retry control leaves through the else-guarded catch without
     * reaching the rethrow.
     */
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

    /**
     * Reads one bit at offset through executeRead and returns the driver's Boolean. No serializer
     * is involved beyond the key.
     */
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

    /**
     * The new bit travels as a boolean. Unlike the string writes, no payload goes to the monitor,
     * and the Boolean returned is the driver's reply.
     */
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

    /**
     * Counts set bits over the whole value through executeRead and returns the driver's Long
     * unchanged.
     */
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

    /**
     * Range form of bitCount. begin and end pass to conn.bitCount unchecked, and the monitor uses
     * the same BITCOUNT name as the whole-value form.
     */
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


    /**
     * Returns the length the driver reports for the stored value. The serializer is not used to
     * measure anything here.
     */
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

    /**
     * The values array is encoded in one SerializationUtils.serialize call. That same byte[][] is
     * the monitor payload, so a monitor sees every pushed element. The retry passes the original
     * String varargs, which are encoded again.
     */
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

    /**
     * Left-side counterpart of rPush, with the same whole-array encoding and the same monitor
     * payload.
     */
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

    /**
     * Routes on both serialized keys, source first, through a byte[] form of getExecutor, whereas
     * sMove routes by its String keys. The moved element comes back as bytes and is decoded with
     * stringSerializer. Monitor records for this command are made under the LPUSH command name.
     */
    public String rPopLPush(final String srckey,final String dstkey) {
        long startTimeStamp = getStartTimeStamp();
        final byte[] rawSrcKey = SerializationUtils.serialize(srckey, keySerializer);
        final byte[] rawDstKey = SerializationUtils.serialize(dstkey, keySerializer);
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

    /**
     * Single-value push to the right that passes the one encoded value to conn.rPushX. The value
     * is wrapped in a one-element array for the monitor payload.
     */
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

    /**
     * Left-side counterpart of rPushX, with the same single-value payload wrapping.
     */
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

    /**
     * Returns the list length from conn.lLen through executeRead, with no decoding step.
     */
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

    /**
     * begin and end are forwarded unchecked. The byte[] list reply is decoded with
     * stringSerializer after executeRead returns but inside the try, so decoding errors are
     * recorded as FAIL.
     */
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


    /**
     * From here on, statically imported names are used, such as LTRIM and SUCCESS. These are the
     * same JimCommand and OperationResultType constants used in qualified form above. The void
     * return means the else-guarded catch ends quietly after a successful retry.
     */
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

    /**
     * Reads the element at index through executeRead and decodes it with stringSerializer. The
     * index is not range-checked here.
     */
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

    /**
     * pivot and value are both encoded with stringSerializer, so the pivot bytes match elements
     * written by this client's own push methods. where passes through to the driver unchanged.
     * Only the inserted value goes into the monitor payload; the pivot does not.
     */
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

    /**
     * Overwrites the element at index with the encoded value and reports that value as payload.
     * The void form uses the else-guarded catch, like set and lTrim.
     */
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

    /**
     * count is forwarded without interpretation. Although a value is encoded for the driver, it is
     * not passed to the monitor, unlike lSet and lInsert.
     */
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

    /**
     * Removes and returns the first element. Because it changes the list it goes through
     * executeWrite, and the popped bytes are decoded with stringSerializer.
     */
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

    /**
     * Mirror of lPop from the right end, with the same write routing and decoding.
     */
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

    /**
     * All members are encoded in one call, and the resulting array is both sent to conn.sAdd and
     * reported as the monitor payload.
     */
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

    /**
     * Members are encoded like in sAdd, but here the monitor receives no payload. Monitor data
     * therefore shows removals without the removed values.
     */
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

    /**
     * Removes a member and returns it, so it is routed with executeWrite. The popped bytes are
     * decoded with stringSerializer.
     */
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


    /**
     * Returns the set size from conn.sCard through executeRead.
     */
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

    /**
     * The member is encoded with stringSerializer so it matches bytes stored by sAdd through this
     * client. The driver's Boolean is returned unchanged.
     */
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

    /**
     * getExecutor receives every key at once through the String varargs. The serialized keys go to
     * conn.sInter in the caller's order, and the Set<byte[]> reply is decoded with
     * stringSerializer.
     */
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

    /**
     * Stores the intersection under destKey and returns the driver's Long. Unlike sInter, it
     * routes on serialized bytes, so the destination takes part in choosing the executor.
     */
    public Long sInterStore(final String destKey, final String ... keys) {
        long startTime = getStartTimeStamp();
        final byte[] rawDestKey = serialize(destKey, keySerializer);
        final byte[][] rawKeys = serialize(keys, keySerializer);
        try {
            // route on the destination key together with all source keys
            byte[][] routeKeys = new byte[rawKeys.length + 1][];
            // For destKey d and keys a and b, routeKeys becomes [d, a, b], of length 3. With no
            // source keys it holds only d, so the destination is always among the routing keys.
            routeKeys[0] = rawDestKey;
            for (int i = 0; i < rawKeys.length; ++i) {
                routeKeys[i+1] = rawKeys[i];
            }
            // routeKeys is used only to choose the executor. The driver still receives rawDestKey
            // and rawKeys as separate arguments, so the combined array is never sent.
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
                    // The retry rebuilds rawDestKey, rawKeys and routeKeys from the original
                    // Strings, so routing after processRedirect is worked out afresh.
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







    /**
     * Set commands.
     */
    public Set<String> sUnion(final String... keys) {
        // Routes on all keys and decodes the union with stringSerializer. Its flow matches sInter,
        // including re-serializing the keys on retry.
        final long startTime= getStartTimeStamp();
        final byte[][] rawKeys = SerializationUtils.serialize(keys, keySerializer);
        try {
            Set<byte[]> rawValues = getExecutor(keys).executeRead(connectionFactory, new Operation<Set<byte[]>>(){
                @Override
                public Set<byte[]> doOp(Connection conn) {
                    return conn.sUnion(rawKeys);
                }
            });

            Set<String> retVal = SerializationUtils.deserialize(rawValues, stringSerializer);
            postProcessOperation(JimCommand.SUNION.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS,startTime);
            return retVal;
        }catch (RuntimeException ex) {
            if(ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return this.sUnion(keys);
                }finally {
                    atSlotsMovedException.set(false);
                }
            }

            if(ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SUNION.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT,startTime);
            }else {
                postProcessOperation(JimCommand.SUNION.lowerName, MonitorPostProcessor.OperationResultType.FAIL,startTime);
            }
            throw ex;
        }
    }

    /**
     * Builds the same destination-first routing array as sInterStore, for example [d, a, b] for
     * destKey d and keys a and b, and returns the driver's Long count.
     */
    public Long sUnionStore(final String destKey, final String... keys) {
        final long startTime= getStartTimeStamp();
        final byte[] rawDestKey = SerializationUtils.serialize(destKey, keySerializer);
        final byte[][] rawKeys = SerializationUtils.serialize(keys, keySerializer);
        try {
            byte[][] routeKeys = new byte[rawKeys.length + 1][];
            routeKeys[0] = rawDestKey;
            for (int i = 0; i < rawKeys.length; i++) {
                routeKeys[i + 1] = rawKeys[i];
            }
            Long values = getExecutor(routeKeys).executeWrite(connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.sUnionStore(rawDestKey, rawKeys);
                }
            });

            postProcessOperation(JimCommand.SUNIONSTORE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS,startTime);
            return values;
        }catch (RuntimeException ex) {
            if(ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return this.sUnionStore(destKey, keys);
                }finally {
                    atSlotsMovedException.set(false);
                }
            }

            if(ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SUNIONSTORE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT,startTime);
            }else {
                postProcessOperation(JimCommand.SUNIONSTORE.lowerName, MonitorPostProcessor.OperationResultType.FAIL,startTime);
            }
            throw ex;
        }
    }

    /**
     * Keys are serialized and forwarded in the caller's order, and the reply set is decoded with
     * stringSerializer. Reordering the keys changes which keys the driver receives first.
     */
    public Set<String> sDiff(final String... keys) {
        final long startTime= getStartTimeStamp();
        final byte[][] rawKeys = SerializationUtils.serialize(keys, keySerializer);
        try {
            Set<byte[]> rawValues = getExecutor(keys).executeRead(connectionFactory, new Operation<Set<byte[]>>() {
                @Override
                public Set<byte[]> doOp(Connection conn) {
                    return conn.sDiff(rawKeys);
                }
            });
            Set<String> retVal = SerializationUtils.deserialize(rawValues, stringSerializer);
            postProcessOperation(JimCommand.SDIFF.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS,startTime);
            return retVal;
        }catch (RuntimeException ex) {
            if(ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return this.sDiff(keys);
                }finally {
                    atSlotsMovedException.set(false);
                }
            }

            if(ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SDIFF.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT,startTime);
            }else {
                postProcessOperation(JimCommand.SDIFF.lowerName, MonitorPostProcessor.OperationResultType.FAIL,startTime);
            }
            throw ex;
        }
    }

    /**
     * Same destination-first routing as the other store commands. The difference is computed over
     * rawKeys as given, and the driver's Long is returned.
     */
    public Long sDiffStore(final String destKey, final String... keys) {
        final long startTime= getStartTimeStamp();
        final byte[] rawDestKey = SerializationUtils.serialize(destKey, keySerializer);
        final byte[][] rawKeys = SerializationUtils.serialize(keys, keySerializer);
        try {
            byte[][] routeKeys = new byte[rawKeys.length + 1][];
            routeKeys[0] = rawDestKey;
            for (int i = 0; i < rawKeys.length; i++) {
                routeKeys[i + 1] = rawKeys[i];
            }
            Long values = getExecutor(routeKeys).executeWrite(connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.sDiffStore(rawDestKey, rawKeys);
                }
            });

            postProcessOperation(JimCommand.SDIFFSTORE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS,startTime);
            return values;
        } catch (RuntimeException ex) {
            if(ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return this.sDiffStore(destKey, keys);
                }finally {
                    atSlotsMovedException.set(false);
                }
            }

            if(ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SDIFFSTORE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT,startTime);
            }else {
                postProcessOperation(JimCommand.SDIFFSTORE.lowerName, MonitorPostProcessor.OperationResultType.FAIL,startTime);
            }
            throw ex;
        }
    }

    /**
     * Routes by the two String keys, source first, and sends the encoded member to conn.sMove. No
     * payload reaches the monitor even though a value is written to destKey.
     */
    public Boolean sMove(final String srcKey, final String destKey, final String value) {
        final long startTime= getStartTimeStamp();
        final byte[] rawSrcKey = SerializationUtils.serialize(srcKey, keySerializer);
        final byte[] rawDestKey = SerializationUtils.serialize(destKey, keySerializer);
        final byte[] rawValue = SerializationUtils.serialize(value, stringSerializer);
        try {
            Boolean values = getExecutor(srcKey, destKey).executeWrite(connectionFactory, new Operation<Boolean>() {
                @Override
                public Boolean doOp(Connection conn) {
                    return conn.sMove(rawSrcKey, rawDestKey, rawValue);
                }
            });
            postProcessOperation(JimCommand.SMOVE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS,startTime);
            return values;
        }catch (RuntimeException ex) {
            if(ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return this.sMove(srcKey, destKey, value);
                }finally {
                    atSlotsMovedException.set(false);
                }
            }

            if(ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SMOVE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT,startTime);
            }else {
                postProcessOperation(JimCommand.SMOVE.lowerName, MonitorPostProcessor.OperationResultType.FAIL,startTime);
            }
            throw ex;
        }
    }

    /**
     * Byte-key forms of the set commands, left to subclasses. The String methods above call the
     * Connection directly and never go through these.
     */
    public abstract Set<byte[]> sInter(final byte[]... keys);
    public abstract Long sInterStore(final byte[] destKey, final byte[]... keys);
    public abstract Set<byte[]> sUnion(final byte[]... keys);
    public abstract Long sUnionStore(final byte[] destKey, final byte[]... keys);
    public abstract Set<byte[]> sDiff(final byte[]... keys);
    public abstract Long sDiffStore(final byte[] destKey, final byte[]... keys);
    public abstract Boolean sMove(final byte[] srcKey, final byte[] destKey, final byte[] value);

    /**
     * Returns every member, decoded with stringSerializer. An empty or missing set comes back as
     * whatever the driver and SerializationUtils.deserialize produce.
     */
    public Set<String> sMembers(final String key) {
        final long startTime= getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            Set<byte[]> rawValues = getExecutor(key).executeRead(connectionFactory, new Operation<Set<byte[]>>() {
                @Override
                public Set<byte[]> doOp(Connection conn) {
                    return conn.sMembers(rawKey);
                }
            });
            Set<String> retVal = SerializationUtils.deserialize(rawValues, stringSerializer);
            postProcessOperation(JimCommand.SMEMBERS.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS,startTime);
            return retVal;
        }catch (RuntimeException ex) {
            if(ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return this.sMembers(key);
                }finally {
                    atSlotsMovedException.set(false);
                }
            }

            if(ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SMEMBERS.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT,startTime);
            }else {
                postProcessOperation(JimCommand.SMEMBERS.lowerName, MonitorPostProcessor.OperationResultType.FAIL,startTime);
            }
            throw ex;
        }
    }

    /**
     * Returns one member chosen by the driver, decoded with stringSerializer. It is routed as a
     * read because nothing is removed.
     */
    public String sRandMember(final String key) {
        final long startTime= getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            byte[]  rawValue = getExecutor(key).executeRead(connectionFactory, new Operation<byte[]>() {
                @Override
                public byte[] doOp(Connection conn) {
                    return conn.sRandMember(rawKey);
                }
            });
            String retVal = SerializationUtils.deserialize(rawValue, stringSerializer);
            postProcessOperation(JimCommand.SRANDMEMBER.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS,startTime);
            return retVal;
        }catch (RuntimeException ex) {
            if(ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return this.sRandMember(key);
                }finally {
                    atSlotsMovedException.set(false);
                }
            }

            if(ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SRANDMEMBER.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT,startTime);
            }else {
                postProcessOperation(JimCommand.SRANDMEMBER.lowerName, MonitorPostProcessor.OperationResultType.FAIL,startTime);
            }
            throw ex;
        }
    }

    /**
     * count goes to the driver unchanged. The reply is a List rather than a Set, so any repeated
     * members the driver returns are kept.
     */
    public List<String> sRandMember(final String key, final long count) {
        final long startTime= getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            List<byte[]> rawValues = getExecutor(key).executeRead(connectionFactory, new Operation<List<byte[]>>() {
                @Override
                public List<byte[]> doOp(Connection conn) {
                    return conn.sRandMember(rawKey, count);
                }
            });
            List<String> retVal = SerializationUtils.deserialize(rawValues, stringSerializer);
            postProcessOperation(JimCommand.SRANDMEMBER.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS,startTime);
            return retVal;
        }catch (RuntimeException ex) {
            if(ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return this.sRandMember(key, count);
                }finally {
                    atSlotsMovedException.set(false);
                }
            }

            if(ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SRANDMEMBER.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT,startTime);
            }else {
                postProcessOperation(JimCommand.SRANDMEMBER.lowerName, MonitorPostProcessor.OperationResultType.FAIL,startTime);
            }
            throw ex;
        }
    }

    /**
     *  Sorted set commands.
     */
    public Boolean zAdd(final String key, final double score, final String value) {
        // The score travels as a double next to the encoded member. Only the member bytes are
        // reported to the monitor, not the score.
        final long startTime= getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final byte[] rawValue = SerializationUtils.serialize(value, stringSerializer);
        try {
            Boolean retVal = getExecutor(key).executeWrite(connectionFactory, new Operation<Boolean>() {
                @Override
                public Boolean doOp(Connection conn) {
                    return conn.zAdd(rawKey, score, rawValue);
                }
            });
            postProcessOperation(JimCommand.ZADD.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS,startTime, new byte[][]{rawValue});
            return retVal;
        }catch (RuntimeException ex) {
            if(ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return this.zAdd(key, score, value);
                }finally {
                    atSlotsMovedException.set(false);
                }
            }

            if(ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZADD.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT,startTime, new byte[][]{rawValue});
            }else {
                postProcessOperation(JimCommand.ZADD.lowerName, MonitorPostProcessor.OperationResultType.FAIL,startTime, new byte[][]{rawValue});
            }
            throw ex;
        }
    }

    /**
     * Tuples are converted to ZSetTuple with stringSerializer before routing. The retry passes the
     * original StringTuple set and converts it again.
     */
    public Long zAdd(final String key, final Set<StringTuple> tuples) {
        final long startTime= getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final Set<ZSetTuple> rawTuples = SerializationUtils.serializeTuples(tuples, stringSerializer);

        // The monitor payload is built before the call. It holds member bytes only, without
        // scores, and only when monitorProcessor is set and at least one tuple exists; otherwise
        // postProcessOperation gets null.
        byte[][] rawValues =  (byte[][])null;
        if(monitorProcessor != null && rawTuples != null && !rawTuples.isEmpty()) {
            // Members are collected in the iteration order of rawTuples and then copied into an
            // array sized to the count. For example, three tuples give a byte[3][] payload.
            List<byte[]> lst = new LinkedList<byte[]>();
            for (ZSetTuple tpl : rawTuples) {
                lst.add(tpl.getValue());
            }
            rawValues = lst.toArray(new byte[lst.size()][]);
        }
        try {
            Long retVal = getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.zAdd(rawKey, rawTuples);
                }
            });
            postProcessOperation(JimCommand.ZADD.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS,startTime, rawValues);
            return retVal;
        }catch (RuntimeException ex) {
            if(ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return this.zAdd(key, tuples);
                }finally {
                    atSlotsMovedException.set(false);
                }
            }

            if(ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZADD.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT,startTime, rawValues);
            }else {
                postProcessOperation(JimCommand.ZADD.lowerName, MonitorPostProcessor.OperationResultType.FAIL,startTime, rawValues);
            }
            throw ex;
        }
    }

    /**
     * Members are encoded in one call and sent to conn.zRem. The monitor gets no payload, matching
     * sRem.
     */
    public Long zRem(final String key, final String... values) {
        final long startTime= getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final byte[][] rawValues =  SerializationUtils.serialize(values, stringSerializer);
        try {
            Long retVal = getExecutor(key).executeWrite(connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.zRem(rawKey, rawValues);
                }
            });
            postProcessOperation(JimCommand.ZREM.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS,startTime);
            return retVal;
        }catch (RuntimeException ex) {
            if(ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return this.zRem(key, values);
                }finally {
                    atSlotsMovedException.set(false);
                }
            }

            if(ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZREM.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT,startTime);
            }else {
                postProcessOperation(JimCommand.ZREM.lowerName, MonitorPostProcessor.OperationResultType.FAIL,startTime);
            }
            throw ex;
        }
    }


    /**
     * Adds increment to the member's score and returns the new score from the driver as a Double.
     * The member bytes are not reported.
     */
    public Double zIncrBy(final String key, final double increment, final String value) {
        final long startTime= getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final byte[] rawValue = SerializationUtils.serialize(value, stringSerializer);
        try {
            Double retVal = getExecutor(key).executeWrite(connectionFactory, new Operation<Double>() {
                @Override
                public Double doOp(Connection conn) {
                    return conn.zIncrBy(rawKey, increment, rawValue);
                }
            });
            postProcessOperation(JimCommand.ZINCRBY.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS,startTime);
            return retVal;
        }catch (RuntimeException ex) {
            if(ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return this.zIncrBy(key, increment, value);
                }finally {
                    atSlotsMovedException.set(false);
                }
            }

            if(ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZINCRBY.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT,startTime);
            }else {
                postProcessOperation(JimCommand.ZINCRBY.lowerName, MonitorPostProcessor.OperationResultType.FAIL,startTime);
            }
            throw ex;
        }
    }

    /**
     * Returns the member's rank from conn.zRank through executeRead. A member that is absent
     * yields whatever the driver returns, possibly null.
     */
    public Long zRank(final String key, final String value) {
        final long startTime= getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final byte[] rawValue = SerializationUtils.serialize(value, stringSerializer);
        try {
            Long retVal = getExecutor(key).executeRead(connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.zRank(rawKey, rawValue);
                }
            });
            postProcessOperation(JimCommand.ZRANK.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS,startTime);
            return retVal;
        }catch (RuntimeException ex) {
            if(ex instanceof SlotsMovedException && !isAtSlotsMovedException()) {
                try {
                    atSlotsMovedException.set(true);
                    processRedirect();
                    return this.zRank(key, value);
                }finally {
                    atSlotsMovedException.set(false);
                }
            }

            if(ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZRANK.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT,startTime);
            }else {
                postProcessOperation(JimCommand.ZRANK.lowerName, MonitorPostProcessor.OperationResultType.FAIL,startTime);
            }
            throw ex;
        }
    }


    /**
     * Same steps as zRank, with the executor and result held in named locals first. Boolean.TRUE
     * and Boolean.FALSE set the flag to the same values as the true and false literals used
     * elsewhere.
     */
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

    /**
     * begin and end are forwarded unchecked. The Set<byte[]> reply is decoded with
     * stringSerializer, so the order of the result depends on the Set implementation that
     * deserialize returns.
     */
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

    /**
     * Range with scores. ZSetTuple replies are converted to StringTuple with deserializeTuples,
     * and the monitor records the call under ZRANGE, like the plain range.
     */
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

    /**
     * Score-bounded read. min and max go to the driver as doubles unchanged, and the members are
     * decoded with stringSerializer.
     */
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

    /**
     * Score-bounded read that keeps the scores and converts them through deserializeTuples. It is
     * recorded under ZRANGEBYSCORE, like the form without scores.
     */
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

    /**
     * Adds offset and count paging to the score range. Both longs are forwarded unchecked, and a
     * redirect retry passes all five arguments again.
     */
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

    /**
     * Paged score range with scores. It combines the offset and count of the paged form with the
     * tuple conversion of the scored form.
     */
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

    /**
     * Lex bounds are normalised before encoding: min goes through checkRangeScope and max through
     * checkRangeMax. A null min becomes "-", a blank max becomes "+", and "b" becomes "[b". The
     * retry passes the raw min and max, which are normalised again.
     */
    public Set<String> zRangeByLex(final String key, String min, String max) {
        final long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final byte[] rawMin = SerializationUtils.serialize(checkRangeScope(min), stringSerializer);
        final byte[] rawMax = SerializationUtils.serialize(checkRangeMax(max), stringSerializer);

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

    /**
     * Paged lex range. The bounds are normalised exactly as in the unpaged form, and offset and
     * count are forwarded unchanged.
     */
    public Set<String> zRangeByLex(final String key, String min, String max, final long offset, final long count) {
        final long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final byte[] rawMin = SerializationUtils.serialize(checkRangeScope(min), stringSerializer);
        final byte[] rawMax = SerializationUtils.serialize(checkRangeMax(max), stringSerializer);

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

    /**
     * Reverse-order rank range. begin and end pass unchanged to conn.zRevRange, and the members
     * are decoded with stringSerializer.
     */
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

    /**
     * Reverse rank range with scores, converted by deserializeTuples and recorded under ZREVRANGE.
     */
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

    /**
     * The caller's min and max are passed to conn.zRevRangeByScore in that order without swapping;
     * how the driver orders the bounds for a reverse query is left to it.
     */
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

    /**
     * Reverse score range with scores. It has the same bound pass-through as zRevRangeByScore and
     * converts the tuples with deserializeTuples.
     */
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


    /**
     * 获取一定区间内的元素
     *
     * @param offset 偏移值
     * @param count  数量
     */
    public Set<String> zRevRangeByScore(String key, final double min, final double max, final long offset, final long count) {
        // Paged reverse score range. The key parameter is not final because only rawKey is
        // captured by the Operation, and offset and count are forwarded unchanged.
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
        // Paged reverse score range with scores. The tuple conversion happens after executeRead
        // returns, inside the try, so conversion errors are recorded as FAIL.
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
        // Counts members whose scores lie between min and max, as the driver evaluates the bounds,
        // and returns its Long without decoding any member.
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
        // Returns the sorted-set size through executeRead.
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
        // The member is encoded with stringSerializer to match bytes stored by zAdd through this
        // client. The Double score is returned as the driver gives it, possibly null for a missing
        // member.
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
        // Removes members by rank between begin and end and records the call under
        // ZREMRANGEBYRANK, even though the method is named zRemRange.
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
        // Removes members by score range through executeWrite and returns the driver's count of
        // removed members.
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
        // The lex bounds are normalised with checkRangeScope and checkRangeMax before the try, as
        // in zRangeByLex, so an empty max removes up to "+". The retry passes the raw min and max
        // again.
        long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final byte[] rawMin = SerializationUtils.serialize(checkRangeScope(min), stringSerializer);
        final byte[] rawMax = SerializationUtils.serialize(checkRangeMax(max), stringSerializer);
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
        // The field and the value are both encoded with stringSerializer, not keySerializer, so a
        // custom string serializer affects hash fields. Only the value is reported as payload.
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
        // Conditional counterpart of hSet. The encoding and the value-only payload are the same,
        // and the driver's Boolean is returned unchanged.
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
        // The field is encoded like in hSet, so lookups match fields written by this client. The
        // reply bytes are decoded with stringSerializer inside the try.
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
        // All fields are encoded in one call. The List reply is decoded with stringSerializer,
        // keeping the driver's positions, which follow the order of the requested fields.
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

        // A null or empty map returns at once. No start time is taken, the driver is never called
        // and the monitor records nothing.
        if (hashes == null || hashes.isEmpty()) {
            return;
        }

        // Timing starts only after the empty check, so the recorded duration covers encoding and
        // the call but not that check.
        long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        // The byte[] keys compare by identity, so this map serves only to carry entries to the
        // driver, not to look them up. Each distinct String field still gives exactly one entry.
        final Map<byte[], byte[]> rawHashes = new HashMap<>(hashes.size());
        for (Map.Entry<String, String> entry : hashes.entrySet()) {
            rawHashes.put(SerializationUtils.serialize(entry.getKey(), stringSerializer),
                    SerializationUtils.serialize(entry.getValue(), stringSerializer));
        }

        // values are collected only when a monitor will report them
        byte[][] rawValues = null;
        // The payload is gathered only when a monitorProcessor is set. It holds the values without
        // their fields, in HashMap iteration order, and it stays null otherwise.
        if (this.monitorProcessor != null) {
            List<byte[]> lst = new LinkedList<byte[]>();
            for (byte[] bt : rawHashes.values())
                lst.add(bt);
            rawValues = lst.toArray(new byte[lst.size()][]);
        }
        try {
            // All field-value pairs go to conn.hMSet in a single call through executeWrite, so
            // they are written together rather than as one hSet per field.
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
                    // The retry passes the original String map, so serialization and payload
                    // collection run again after processRedirect.
                    hMSet(key, hashes);
                } finally {
                    atSlotsMovedException.set(false);
                }
                // Needed because the method is void. Without this return, a successful retry would
                // fall through to the failure records and rethrow the redirect exception.
                return;
            }
            if (ex instanceof ConnectionTimeoutException)
                postProcessOperation(JimCommand.HMSET.lowerName, OperationResultType.TIMEOUT, startTime, rawValues);
            else
                postProcessOperation(JimCommand.HMSET.lowerName, OperationResultType.FAIL, startTime, rawValues);
            throw ex;
        }
    }



    /**
     * delta is a long and is recorded under HINCRBY. The field is encoded with stringSerializer,
     * and the driver's new value is returned.
     */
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

    /**
     * Floating-point overload, recorded under HINCRBYFLOAT. As with incrBy, a double argument
     * selects it, and the retry resolves to this overload because delta is a double.
     */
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

    /**
     * Checks the field through executeRead and returns the driver's Boolean. No value bytes are
     * involved.
     */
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

    /**
     * Fields are encoded in one call and sent together to conn.hDel. The Long count is returned,
     * and no payload goes to the monitor.
     */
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

    /**
     * Returns the number of fields from conn.hLen through executeRead.
     */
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

    /**
     * Field names come back as Set<byte[]> and are decoded with stringSerializer, the same
     * serializer used to write them.
     */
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

    /**
     * Values come back as a List, so duplicate values across fields are kept after decoding with
     * stringSerializer.
     */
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

    /**
     * The whole hash is decoded with stringSerializer for both fields and values, using the
     * two-serializer form of SerializationUtils.deserialize, and the result is returned as a
     * Map<String, String>.
     */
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

    /**
     * Members are encoded with stringSerializer and sent to conn.pfAdd together. The driver's Long
     * is returned, and the monitor gets no payload.
     */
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

    /**
     * The single key is wrapped in a one-element array because conn.pfCount takes several keys.
     * Routing still uses only this one key.
     */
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

    /**
     * Decoding happens inside the Operation, so executeRead returns an already-decoded ScanResult.
     * The cursor from the driver is carried into the new ScanResult unchanged.
     */
    public ScanResult<String> sScan(String key, final long cursor, final ScanOptions options) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            ScanResult<String> retVal = getExecutor(key).executeRead(connectionFactory, new Operation<ScanResult<String>>() {
                @Override
                public ScanResult<String> doOp(Connection conn) {
                    // The caller passes the returned cursor back in to continue the scan. This
                    // method keeps no scan state of its own.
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

    /**
     * Returns the driver's ScanResult<ZSetTuple> without decoding, so members reach the caller as
     * raw bytes with their scores. Callers decode them themselves.
     */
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

    /**
     * Each raw field-value pair is decoded inside the Operation and rebuilt as a SimpleEntry. The
     * result is a list of entries, not a map, so it keeps the reply's order and any repeated
     * fields.
     */
    public ScanResult<Map.Entry<String, String>> hScan(String key, final long cursor, final ScanOptions options) {
        long startTime = getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        try {
            ScanResult<Map.Entry<String, String>> retVal = getExecutor(key).executeRead(connectionFactory, new Operation<ScanResult<Map.Entry<String, String>>>() {
                @Override
                public ScanResult<Map.Entry<String, String>> doOp(Connection conn) {
                    // The cursor from this reply is passed unchanged into the returned ScanResult,
                    // so the caller continues the scan from it.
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

    /**
     * Normalises a lex range bound. Null, empty or blank input becomes "-", and "-" or "+" is
     * returned as is. A bound already starting with "[" or "(" is kept, so "(m" stays "(m", while
     * "m" becomes "[m".
     */
    protected String checkRangeScope(String scope) {
        if (StringUtils.isBlank(scope) || "-".equals(scope)) {
            return "-";
        }
        if ("+".equals(scope)) {
            return "+";
        }
        // a bound without an explicit prefix is taken as inclusive
        if (!scope.startsWith("[") && !scope.startsWith("(")) {
            return "[" + scope;
        }
        return scope;
    }

    /**
     * Bound normaliser for the max side. A blank max becomes "+" rather than the "-" that
     * checkRangeScope would give; any other input, including "-", goes through checkRangeScope.
     */
    private String checkRangeMax(String scope) {
        return StringUtils.isBlank(scope) ? "+" : checkRangeScope(scope);
    }

    /**
     * Chooses the OperationExecutor that runs an Operation for the given keys. It is called with
     * one key for most commands and with several for sInter, sUnion, sDiff and sMove. Every
     * redirect retry calls it again after processRedirect, so the choice is never cached within a
     * method.
     */
    protected abstract OperationExecutor getExecutor(String... keys);
}
