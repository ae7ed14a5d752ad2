package com.jd.jim.cli;

import com.jd.jim.cli.driver.CommandData;
import com.jd.jim.cli.driver.FutureResult;
import com.jd.jim.cli.driver.JimFuture;
import com.jd.jim.cli.driver.command.ListCommands;
import com.jd.jim.cli.driver.exception.ConnectionTimeoutException;
import com.jd.jim.cli.driver.exception.DataAccessException;
import com.jd.jim.cli.driver.exception.SlotsMovedException;
import com.jd.jim.cli.driver.jedis.JedisConnection;
import com.jd.jim.cli.driver.spi.Connection;
import com.jd.jim.cli.driver.spi.ConnectionFactory;
import com.jd.jim.cli.driver.types.DataType;
import com.jd.jim.cli.driver.types.SortParameters;
import com.jd.jim.cli.driver.types.ZSetTuple;
import com.jd.jim.cli.monitor.MonitorPostProcessor;
import com.jd.jim.cli.redis.jedis.Response;
import com.jd.jim.cli.serializer.DefaultStringSerializer;
import com.jd.jim.cli.serializer.Serializer;
import com.jd.jim.cli.util.TimeoutUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client that sends each command through a pipeline on the connection chosen for its key. The
 * connections used are tracked in connHolder, and all replies are read together by
 * flushAndReturnAll. Every command method follows one pattern: route by key with getExecutor, run
 * through pipelineExecute, then record exactly one monitor event with the command name, outcome
 * and start time. Only RuntimeException is caught. It is recorded as TIMEOUT when it is a
 * ConnectionTimeoutException and as FAIL otherwise, then rethrown unchanged. An instance holds
 * per-batch state in connHolder and slotsMoved between flushes.
 */
public class PipelineClient {

    protected final static Logger logger = LoggerFactory.getLogger(PipelineClient.class);
    protected final Cluster cluster;
    /**
     * String serializer taken from the cluster. It is used to decode replies in the String
     * overloads.
     */
    protected final Serializer<String> stringSerializer;
    /**
     * Keys in the String overloads are always encoded with DefaultStringSerializer, whatever the
     * cluster's stringSerializer is. Key bytes and value bytes can therefore use different
     * encodings.
     */
    protected final Serializer<String> keySerializer = new DefaultStringSerializer();
    protected final ConnectionFactory connectionFactory;
    /**
     * May be null. hMSet checks it before building the value array it reports.
     */
    protected final MonitorPostProcessor monitorProcessor;
    /**
     * Shared with the cluster. flushAndReturnAll submits one task per distinct connection to it.
     */
    protected final ThreadPoolExecutor multiShardExecutor;
    /**
     * Set by the first SlotsMovedException seen during a flush, so that processRedirect runs once
     * per flush. It is replaced with a new false flag at the end of every flush.
     */
    protected AtomicBoolean slotsMoved = new AtomicBoolean(false);
    /**
     * Holds the connections used since the last flush, both the distinct ones and one entry per
     * queued command. flushAndReturnAll reads it and then clears it.
     */
    protected ConnectionHolder connHolder = new ConnectionHolder();

    /**
     * All collaborators are copied from the cluster once, here. Later reassignment of those
     * cluster fields is not seen by this instance.
     */
    public PipelineClient(Cluster cluster) {
        this.cluster = cluster;
        this.stringSerializer = cluster.stringSerializer;
        this.monitorProcessor = cluster.monitorProcessor;
        this.connectionFactory = cluster.connectionFactory;
        this.multiShardExecutor = cluster.multiShardExecutor;
    }

    protected long getStartTimeStamp() {
        return cluster.getStartTimeStamp();
    }

    protected void postProcessOperation(final String opName, final MonitorPostProcessor.OperationResultType type, long startTime,
                                        final byte[]... values) {
        cluster.postProcessOperation(opName, type, startTime, values);
    }

    /**
     * Varargs: commands with two keys pass both, so routing sees all keys involved.
     */
    protected OperationExecutor getExecutor(byte[]... key) {
        return cluster.getExecutor(key);
    }

    protected OperationExecutor getExecutor(String... key) {
        return cluster.getExecutor(key);
    }

    /**
     * Normalizes a lexicographical range bound: blank or "-" becomes "-",
     * a bound without "[" or "(" prefix is made inclusive.
     */
    protected String checkRangeScope(String scope) {
        // Blank means null, empty or whitespace only. Examples: null, "" and "  " give "-"; "-"
        // stays "-"; "abc" gives "[abc"; "(abc" and "[abc" are returned unchanged. Only the first
        // character is checked, and the rest of the string is never inspected.
        if (!StringUtils.isBlank(scope) && !"-".equals(scope)) {
            if (!scope.startsWith("[") && !scope.startsWith("(")) {
                return "[" + scope;
            }
            return scope;
        }
        return "-";
    }

    ////////////////////////////////////////////////////////////////
    ////////////////////////// Key Commands
    ////////////////////////////////////////////////////////////////

    /**
     * Determine if a key exists.
     *
     * @param key must not be null.
     * @return {@literal true} if the key exists, otherwise {@literal false}.
     * jim commands: EXISTS
     */
    public Boolean exists(final byte[] key) {
        // The start time is taken before routing, so time spent in getExecutor counts toward the
        // recorded duration.
        long startTime = getStartTimeStamp();
        try {
            // Replies from the server are read later, when flushAndReturnAll closes each
            // connection's pipeline.
            Boolean retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Boolean>() {
                @Override
                public Boolean doOp(Connection conn) {
                    return conn.exists(key);
                }
            });
            // SUCCESS is recorded as soon as pipelineExecute returns. An error the server reports
            // for this command shows up later as a DataAccessException element in
            // flushAndReturnAll and is not recorded here.
            postProcessOperation(JimCommand.EXISTS.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            // Timeouts are recorded separately from other failures. In both cases the original
            // exception is rethrown as it is.
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.EXISTS.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.EXISTS.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Delete keys.
     *
     * @param key must not be null.
     * @return The number of keys that were removed.
     * jim commands: DEL
     */
    public Long del(final byte[] key) {
        long startTime = getStartTimeStamp();
        try {
            Long retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.del(key);
                }
            });
            postProcessOperation(JimCommand.DEL.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.DEL.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.DEL.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Determine the type stored at key.
     *
     * @param key must not be null.
     * @return type of key.
     * jim commands: TYPE
     */
    public DataType type(final byte[] key) {
        long startTime = getStartTimeStamp();
        try {
            DataType retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<DataType>() {
                @Override
                public DataType doOp(Connection conn) {
                    return conn.type(key);
                }
            });
            postProcessOperation(JimCommand.TYPE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.TYPE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.TYPE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Set a key's time to live in seconds.
     *
     * @param key
     * @param timeout
     * @param unit
     * jim commands: EXPIRE
     */
    public Boolean expire(final byte[] key, long timeout, TimeUnit unit) {
        // The conversion runs before startTime is taken and outside the try, so a failure here
        // produces no monitor record. Rounding follows TimeoutUtils.toSeconds.
        final long seconds = TimeoutUtils.toSeconds(timeout, unit);
        long startTime = getStartTimeStamp();
        try {
            Boolean retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Boolean>() {
                @Override
                public Boolean doOp(Connection conn) {
                    return conn.expire(key, seconds);
                }
            });
            postProcessOperation(JimCommand.EXPIRE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.EXPIRE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.EXPIRE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Set a key's time to live in milliseconds.
     *
     * @param key
     * @param timeout
     * @param unit
     * jim commands: PEXPIRE
     */
    public Boolean pExpire(final byte[] key, long timeout, TimeUnit unit) {
        // Converted to milliseconds before the try, so a conversion failure produces no monitor
        // record.
        final long millis = TimeoutUtils.toMillis(timeout, unit);
        long startTime = getStartTimeStamp();
        try {
            Boolean retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Boolean>() {
                @Override
                public Boolean doOp(Connection conn) {
                    return conn.pExpire(key, millis);
                }
            });
            postProcessOperation(JimCommand.PEXPIRE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.PEXPIRE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.PEXPIRE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * expire key at given time.
     *
     * @param key
     * @param date the expiry time, sent with second precision.
     * @return
     */
    public Boolean expireAt(final byte[] key, Date date) {
        // Integer division drops the milliseconds: 1700000000999 ms becomes 1700000000 s. A null
        // date throws NullPointerException here, before any monitor record is made.
        final long unixTime = date.getTime() / 1000;
        long startTime = getStartTimeStamp();
        try {
            Boolean retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Boolean>() {
                @Override
                public Boolean doOp(Connection conn) {
                    return conn.expireAt(key, unixTime);
                }
            });
            postProcessOperation(JimCommand.EXPIREAT.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.EXPIREAT.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);

            } else {
                postProcessOperation(JimCommand.EXPIREAT.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);

            }
            throw ex;
        }
    }

    /**
     * expire key at given time.
     *
     * @param key
     * @param date the expiry time, sent with millisecond precision.
     * @return
     */
    public Boolean pExpireAt(final byte[] key, Date date) {
        // Full millisecond precision is kept. A null date fails here, before any monitor record is
        // made.
        final long unixTimeInMillis = date.getTime();
        long startTime = getStartTimeStamp();
        try {
            Boolean retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Boolean>() {
                @Override
                public Boolean doOp(Connection conn) {
                    return conn.pExpireAt(key, unixTimeInMillis);
                }
            });
            postProcessOperation(JimCommand.PEXPIREAT.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.PEXPIREAT.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.PEXPIREAT.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Get the time to live for a key in seconds.
     *
     * @param key
     * @return Time to live in seconds
     * 当key不存在时, 命令将会返回-2
     * 当 key 存在但没有设置剩余生存时间时, 命令将会返回-1
     * jim commands: TTL
     */
    public Long ttl(final byte[] key) {
        long startTime = getStartTimeStamp();
        try {
            Long retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.ttl(key);
                }
            });
            postProcessOperation(JimCommand.TTL.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.TTL.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.TTL.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Get the time to live for a key in milliseconds.
     *
     * @param key
     * @return Time to live in milliseconds
     * 当key不存在时, 命令将会返回-2
     * 当 key 存在但没有设置剩余生存时间时, 命令将会返回-1
     * jim commands: PTTL
     */
    public Long pTtl(final byte[] key) {
        long startTime = getStartTimeStamp();
        try {
            Long retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.pTtl(key);
                }
            });
            postProcessOperation(JimCommand.PTTL.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.PTTL.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.PTTL.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * 默认升序排列
     *
     * @param key
     * @return
     */
    public List<byte[]> sort(byte[] key) {
        // Delegates with null parameters, so routing and monitoring happen only once, in the
        // two-argument overload.
        return sort(key, null);
    }

    /**
     * Sort the elements for a key.
     *
     * @param key
     * @param params
     * @return
     */
    public List<byte[]> sort(final byte[] key, final SortParameters params) {
        long startTime = getStartTimeStamp();
        try {
            List<byte[]> retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<List<byte[]>>() {
                @Override
                public List<byte[]> doOp(Connection conn) {
                    // params may be null; it is passed through as given.
                    return conn.sort(key, params);
                }
            });
            postProcessOperation(JimCommand.SORT.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SORT.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.SORT.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    ////////////////////////////////////////////////////////////////
    ////////////////////////// String Commands
    ////////////////////////////////////////////////////////////////
    /**
     * Get the value of the key.
     *
     * @param key must not be null.
     * @return the value of the key.
     * jim commands: GET
     */
    public byte[] get(final byte[] key) {
        long startTime = getStartTimeStamp();
        try {
            byte[] retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<byte[]>() {
                @Override
                public byte[] doOp(Connection conn) {
                    return conn.get(key);
                }
            });
            postProcessOperation(JimCommand.GET.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.GET.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.GET.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * @param key   must not be null.
     * @param value must not be null.
     * @return The old value stored at key, or nil when key did not exist.
     */
    public byte[] getSet(final byte[] key, final byte[] value) {
        long startTime = getStartTimeStamp();
        try {
            byte[] retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<byte[]>() {
                @Override
                public byte[] doOp(Connection conn) {
                    return conn.getSet(key, value);
                }
            });
            // Write commands pass their value bytes to the monitor; read commands such as GET pass
            // none.
            postProcessOperation(JimCommand.GETSET.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime, value);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.GETSET.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime, value);
            } else {
                postProcessOperation(JimCommand.GETSET.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime, value);
            }
            throw ex;
        }
    }

    /**
     * Set the string value as value of the key.
     *
     * @param key   must not be null.
     * @param value must not be null.
     *              jim commands: SET
     */
    public void set(final byte[] key, final byte[] value) {
        long startTime = getStartTimeStamp();
        try {
            getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Void>() {
                @Override
                public Void doOp(Connection conn) {
                    conn.set(key, value);
                    // The Void operation has no reply to hand back, so null is returned.
                    return null;
                }
            });
            postProcessOperation(JimCommand.SET.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime, value);
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SET.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime, value);
            } else {
                postProcessOperation(JimCommand.SET.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime, value);
            }
            throw ex;
        }
    }

    /**
     * Set the string value as value of the key.
     *
     * @param key   must not be null.
     * @param value must not be null.
     * @param timeout
     * @param unit millis or seconds.
     * @param exist  jim commands: SET
     */
    public Boolean set(final byte[] key, final byte[] value, long timeout, TimeUnit unit, final boolean exist) {
        // The timeout is always converted to milliseconds, whatever unit is given. exist is passed
        // through unchanged, and its meaning is decided by Connection.set.
        final long millis = TimeoutUtils.toMillis(timeout, unit);
        long startTime = getStartTimeStamp();
        try {
            Boolean retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Boolean>() {
                @Override
                public Boolean doOp(Connection conn) {
                    return conn.set(key, value, millis, exist);
                }
            });
            postProcessOperation(JimCommand.SET.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime, value);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SET.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime, value);
            } else {
                postProcessOperation(JimCommand.SET.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime, value);
            }
            throw ex;
        }
    }

    /**
     * Set key to hold the string value if key does not exist. In that case, it is equal to SET. When key already holds a value, no operation is performed. SETNX is short for "SET if N ot e X ists".
     *
     * @param key   must not be null.
     * @param value must not be null.
     * @return 状态码. 返回0 表明: key 已经存在.
     * jim commands: SETNX
     */
    public Boolean setNX(final byte[] key, final byte[] value) {
        long startTime = getStartTimeStamp();
        try {
            Boolean retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Boolean>() {
                @Override
                public Boolean doOp(Connection conn) {
                    return conn.setNX(key, value);
                }
            });
            postProcessOperation(JimCommand.SETNX.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime, value);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SETNX.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime, value);
            } else {
                postProcessOperation(JimCommand.SETNX.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime, value);
            }
            throw ex;
        }
    }

    /**
     * Set the value and expiration of a key.
     *
     * @param key
     * @param value
     * @param timeout
     * @param unit
     * jim commands: SETEX
     */
    public void setEx(final byte[] key, final byte[] value, long timeout, TimeUnit unit) {
        // Converted to seconds before the try, so a conversion failure produces no monitor record.
        final long seconds = TimeoutUtils.toSeconds(timeout, unit);
        long startTime = getStartTimeStamp();
        try {
            getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Void>() {
                @Override
                public Void doOp(Connection conn) {
                    // Connection.setEx takes the seconds before the value, which is the reverse of
                    // this method's parameter order.
                    conn.setEx(key, seconds, value);
                    return null;
                }
            });
            postProcessOperation(JimCommand.SETEX.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime, value);
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SETEX.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime, value);
            } else {
                postProcessOperation(JimCommand.SETEX.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime, value);
            }
            throw ex;
        }
    }

    /**
     * Set the value and expiration in milliseconds of a key.
     *
     * @param key
     * @param value
     * @param timeout
     * @param unit
     * jim commands: PSETEX
     */
    public void pSetEx(final byte[] key, final byte[] value, long timeout, TimeUnit unit) {
        // Converted to milliseconds before the try, so a conversion failure produces no monitor
        // record.
        final long millis = TimeoutUtils.toMillis(timeout, unit);
        long startTime = getStartTimeStamp();
        try {
            getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Void>() {
                @Override
                public Void doOp(Connection conn) {
                    // Connection.pSetEx takes the milliseconds before the value, which is the
                    // reverse of this method's parameter order.
                    conn.pSetEx(key, millis, value);
                    return null;
                }
            });
            postProcessOperation(JimCommand.PSETEX.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime, value);
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.PSETEX.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime, value);
            } else {
                postProcessOperation(JimCommand.PSETEX.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime, value);
            }
            throw ex;
        }
    }

    /**
     * Increment the integer value of a key by one.
     *
     * @param key must not be null.
     * @return The value of key after the increment.
     */
    public Long incr(final byte[] key) {
        long startTime = getStartTimeStamp();
        try {
            Long retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.incr(key);
                }
            });
            postProcessOperation(JimCommand.INCR.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.INCR.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.INCR.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Increment the integer value of a key by long value.
     *
     * @param key   must not be null.
     * @param delta
     * @return The value of key after the increment.
     * jim commands: INCRBY
     */
    public Long incrBy(final byte[] key, final long delta) {
        // Overload choice follows the static type of delta. incrBy(key, 1) selects this long
        // version and is recorded as INCRBY. incrBy(key, 1.0) selects the double version, recorded
        // as INCRBYFLOAT.
        long startTime = getStartTimeStamp();
        try {
            Long retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.incrBy(key, delta);
                }
            });
            postProcessOperation(JimCommand.INCRBY.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.INCRBY.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.INCRBY.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Increment the value of a key by double value.
     *
     * @param key   must not be null.
     * @param delta
     * @return The value of key after the increment.
     * jim commands: INCRBYFLOAT
     */
    public Double incrBy(final byte[] key, final double delta) {
        long startTime = getStartTimeStamp();
        try {
            Double retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Double>() {
                @Override
                public Double doOp(Connection conn) {
                    return conn.incrBy(key, delta);
                }
            });
            // Recorded as INCRBYFLOAT, not INCRBY, so monitor figures keep the integer and
            // floating increments apart.
            postProcessOperation(JimCommand.INCRBYFLOAT.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.INCRBYFLOAT.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.INCRBYFLOAT.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Decrement the integer value of a key by one.
     *
     * @param key must not be null.
     * @return Integer reply, the value of key after the decrement
     * jim commands: DECR
     */
    public Long decr(final byte[] key) {
        long startTime = getStartTimeStamp();
        try {
            Long retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.decr(key);
                }
            });
            postProcessOperation(JimCommand.DECR.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.DECR.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.DECR.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Decrement the integer value of a key by delta.
     *
     * @param key   must not be null.
     * @param delta
     * @return Integer reply, the value of key after the decrement
     * jim commands: DECRBY
     */
    public Long decrBy(final byte[] key, final long delta) {
        long startTime = getStartTimeStamp();
        try {
            Long retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.decrBy(key, delta);
                }
            });
            postProcessOperation(JimCommand.DECRBY.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.DECRBY.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.DECRBY.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * If key already exists and is a string, append value to the end of the string.
     *
     * @param key   must not be null.
     * @param value must not be null.
     * @return The length of the string after the append operation.
     * jim commands: APPEND
     */
    public Long append(final byte[] key, final byte[] value) {
        long startTime = getStartTimeStamp();
        try {
            Long retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.append(key, value);
                }
            });
            postProcessOperation(JimCommand.APPEND.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime, value);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.APPEND.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime, value);
            } else {
                postProcessOperation(JimCommand.APPEND.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime, value);
            }
            throw ex;
        }
    }

    /**
     * Return a subset of the string from offset start to offset end (both inclusive).
     *
     * @param key   must not be null.
     * @param begin
     * @param end
     * @return 截取之后的字符串
     * jim commands: GETRANGE
     */
    public byte[] getRange(final byte[] key, final long begin, final long end) {
        long startTime = getStartTimeStamp();
        try {
            byte[] retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<byte[]>() {
                @Override
                public byte[] doOp(Connection conn) {
                    // begin and end are passed to the connection exactly as given.
                    return conn.getRange(key, begin, end);
                }
            });
            postProcessOperation(JimCommand.GETRANGE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.GETRANGE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.GETRANGE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Overwrite part of the string stored at key, starting at the specified offset.
     *
     * @param key
     * @param value
     * @param offset
     * jim commands: SETRANGE
     */
    public void setRange(final byte[] key, final byte[] value, final long offset) {
        long startTime = getStartTimeStamp();
        try {
            getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Void>() {
                @Override
                public Void doOp(Connection conn) {
                    conn.setRange(key, value, offset);
                    return null;
                }
            });
            postProcessOperation(JimCommand.SETRANGE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime, value);
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SETRANGE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime, value);
            } else {
                postProcessOperation(JimCommand.SETRANGE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime, value);
            }
            throw ex;
        }
    }

    /**
     * Returns the bit value at offset in the string value stored at key.
     *
     * @param key
     * @param offset
     * @return true if the bit is set to 1, otherwise false.
     * jim commands: GETBIT
     */
    public Boolean getBit(final byte[] key, final long offset) {
        long startTime = getStartTimeStamp();
        try {
            Boolean retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Boolean>() {
                @Override
                public Boolean doOp(Connection conn) {
                    return conn.getBit(key, offset);
                }
            });
            postProcessOperation(JimCommand.GETBIT.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.GETBIT.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.GETBIT.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Sets or clears the bit at offset in the string value stored at key.
     *
     * @param key
     * @param offset
     * @param value
     * @return 原值
     * jim commands: SETBIT
     */
    public Boolean setBit(final byte[] key, final long offset, final boolean value) {
        long startTime = getStartTimeStamp();
        try {
            Boolean retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Boolean>() {
                @Override
                public Boolean doOp(Connection conn) {
                    return conn.setBit(key, offset, value);
                }
            });
            postProcessOperation(JimCommand.SETBIT.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SETBIT.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.SETBIT.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Count the number of set bits (population counting) in a string.
     *
     * @param key
     * @return 被设置为1的位的数量
     * jim commands: BITCOUNT
     */
    public Long bitCount(final byte[] key) {
        long startTime = getStartTimeStamp();
        try {
            Long retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.bitCount(key);
                }
            });
            postProcessOperation(JimCommand.BITCOUNT.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.BITCOUNT.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.BITCOUNT.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Count the number of set bits (population counting) in a string.
     *
     * @param key
     * @param begin
     * @param end
     * @return 被设置为1的位的数量
     * jim commands: BITCOUNT
     */
    public Long bitCount(final byte[] key, final long begin, final long end) {
        long startTime = getStartTimeStamp();
        try {
            Long retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.bitCount(key, begin, end);
                }
            });
            postProcessOperation(JimCommand.BITCOUNT.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.BITCOUNT.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.BITCOUNT.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Returns the length of the string value stored at key.
     *
     * @param key
     * @return 字符串长度
     * jim commands: STRLEN
     */
    public Long strLen(final byte[] key) {
        long startTime = getStartTimeStamp();
        try {
            Long retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.strLen(key);
                }
            });
            postProcessOperation(JimCommand.STRLEN.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.STRLEN.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.STRLEN.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    ////////////////////////////////////////////////////////////////
    ////////////////////////// List Commands
    ////////////////////////////////////////////////////////////////

    /**
     * Append values to key.
     *
     * @param key
     * @param values must not be null.
     * @return
     * jim commands: RPUSH
     */
    public Long rPush(final byte[] key, final byte[]... values) {
        long startTime = getStartTimeStamp();
        try {
            Long retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.rPush(key, values);
                }
            });
            // All pushed values are reported to the monitor as separate byte arrays.
            postProcessOperation(JimCommand.RPUSH.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime, values);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.RPUSH.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime, values);
            } else {
                postProcessOperation(JimCommand.RPUSH.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime, values);
            }
            throw ex;
        }
    }

    /**
     * Insert all the specified values at the head of the list stored at key.
     *
     * @param key
     * @param values must not be null.
     * @return 在执行 LPUSH 命令后, 列表的长度
     * jim commands: LPUSH
     */
    public Long lPush(final byte[] key, final byte[]... values) {
        long startTime = getStartTimeStamp();
        try {
            Long retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.lPush(key, values);
                }
            });
            postProcessOperation(JimCommand.LPUSH.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime, values);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.LPUSH.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime, values);
            } else {
                postProcessOperation(JimCommand.LPUSH.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime, values);
            }
            throw ex;
        }
    }

    /**
     * Atomically return and remove the last (tail) element of srcList, and push the element as the first (head) element of dstList.
     *
     * @param srckey the key of the source list.
     * @param dstkey the key of the destination list.
     * @return
     * jim commands: RPOPLPUSH
     */
    public byte[] rPopLPush(final byte[] srckey, final byte[] dstkey) {
        long startTime = getStartTimeStamp();
        try {
            // Both keys are given to getExecutor, so the routing decision covers the source and
            // destination together.
            byte[] retVal = getExecutor(srckey, dstkey).pipelineExecute(connHolder, connectionFactory, new Operation<byte[]>() {
                @Override
                public byte[] doOp(Connection conn) {
                    return conn.rPopLPush(srckey, dstkey);
                }
            });
            postProcessOperation(JimCommand.RPOPLPUSH.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.RPOPLPUSH.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.RPOPLPUSH.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Atomically return and remove the last (tail) element of srcList, and push the element as the first (head) element of dstList.
     *
     * @param srckey the key of the source list.
     * @param dstkey the key of the destination list.
     * @return
     * jim commands: RPOPLPUSH
     */
    public String rPopLPush(final String srckey, final String dstkey) {
        long startTime = getStartTimeStamp();
        try {
            // Routing uses the String overload of getExecutor with the keys before they are
            // encoded.
            String retVal = getExecutor(srckey, dstkey).pipelineExecute(connHolder, connectionFactory, new Operation<String>() {
                @Override
                public String doOp(Connection conn) {
                    // Keys are encoded with keySerializer and the popped element is decoded with
                    // stringSerializer. Decoding happens inside doOp, so a decoding failure is
                    // recorded as FAIL, like any other command failure.
                    return stringSerializer.deserialize(conn.rPopLPush(keySerializer.serialize(srckey), keySerializer.serialize(dstkey)));
                }
            });
            postProcessOperation(JimCommand.RPOPLPUSH.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.RPOPLPUSH.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.RPOPLPUSH.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Append a value to key, only if key already exists and holds a list.
     *
     * @param key
     * @param value
     * @return
     * jim commands: RPUSHX
     */
    public Long rPushX(final byte[] key, final byte[] value) {
        long startTime = getStartTimeStamp();
        try {
            Long retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.rPushX(key, value);
                }
            });
            postProcessOperation(JimCommand.RPUSHX.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime, value);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.RPUSHX.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime, value);
            } else {
                postProcessOperation(JimCommand.RPUSHX.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime, value);
            }
            throw ex;
        }
    }

    /**
     * Insert specified values at the head of the list stored at key,
     * only if key already exists and holds a list.
     * In contrary to LPUSH, no operation will be performed when key does not yet exist.
     *
     * @param key
     * @param value
     * @return
     * jim commands: LPUSHX
     */
    public Long lPushX(final byte[] key, final byte[] value) {
        long startTime = getStartTimeStamp();
        try {
            Long retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.lPushX(key, value);
                }
            });
            postProcessOperation(JimCommand.LPUSHX.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime, value);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.LPUSHX.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime, value);
            } else {
                postProcessOperation(JimCommand.LPUSHX.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime, value);
            }
            throw ex;
        }
    }

    /**
     * Returns the length of the list stored at key.
     * If key does not exist, it is interpreted as an empty list and 0 is returned.
     * An error is returned when the value stored at key is not a list.
     *
     * @param key
     * @return the length of the list at key.
     * jim commands: LLEN
     */
    public Long lLen(final byte[] key) {
        long startTime = getStartTimeStamp();
        try {
            Long retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.lLen(key);
                }
            });
            postProcessOperation(JimCommand.LLEN.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.LLEN.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.LLEN.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Returns the specified elements of the list stored at key. The offsets start and stop are zero-based indexes,
     * with 0 being the first element of the list (the head of the list), 1 being the next element and so on.
     *
     * @param key
     * @param begin
     * @param end
     * @return list of elements in the specified range.
     * jim commands: LRANGE
     */
    public List<byte[]> lRange(final byte[] key, final long begin, final long end) {
        long startTime = getStartTimeStamp();
        try {
            List<byte[]> retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<List<byte[]>>() {
                @Override
                public List<byte[]> doOp(Connection conn) {
                    return conn.lRange(key, begin, end);
                }
            });
            postProcessOperation(JimCommand.LRANGE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.LRANGE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.LRANGE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Trim an existing list so that it will contain only the specified range of elements specified.
     *
     * @param key
     * @param begin
     * @param end
     *              jim commands: LTRIM
     */
    public void lTrim(final byte[] key, final long begin, final long end) {
        long startTime = getStartTimeStamp();
        try {
            getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Void>() {
                @Override
                public Void doOp(Connection conn) {
                    conn.lTrim(key, begin, end);
                    return null;
                }
            });
            postProcessOperation(JimCommand.LTRIM.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.LTRIM.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.LTRIM.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Returns the element at index index in the list stored at key.
     * The index is zero-based, so 0 means the first element, 1 the second element and so on.
     * Negative indices can be used to designate elements starting at the tail of the list.
     * Here, -1 means the last element, -2 means the penultimate and so forth.
     *
     * @param key
     * @param index
     * @return the requested element, or {@literal null} when index is out of range.
     * jim commands: LINDEX
     */
    public byte[] lIndex(final byte[] key, final long index) {
        long startTime = getStartTimeStamp();
        try {
            byte[] retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<byte[]>() {
                @Override
                public byte[] doOp(Connection conn) {
                    return conn.lIndex(key, index);
                }
            });
            postProcessOperation(JimCommand.LINDEX.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.LINDEX.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.LINDEX.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Inserts value in the list stored at key either before or after the reference value pivot.
     *
     * @param key
     * @param where  BEFORE | AFTER
     * @param pivot
     * @param value
     * @return 操作完成之后的列表长度，当pivot没有找到时，返回-1
     * jim commands: LINSERT
     */
    public Long lInsert(final byte[] key, final ListCommands.Position where, final byte[] pivot, final byte[] value) {
        long startTime = getStartTimeStamp();
        try {
            Long retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.lInsert(key, where, pivot, value);
                }
            });
            // Only the inserted value is reported; the pivot is not.
            postProcessOperation(JimCommand.LINSERT.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime, value);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.LINSERT.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime, value);
            } else {
                postProcessOperation(JimCommand.LINSERT.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime, value);
            }
            throw ex;
        }
    }

    /**
     * Sets the list element at index with value. See LINDEX for index explanation.
     *
     * @param key
     * @param index is a long value
     * @param value
     * jim commands: LSET
     */
    public void lSet(final byte[] key, final long index, final byte[] value) {
        long startTime = getStartTimeStamp();
        try {
            getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Void>() {
                @Override
                public Void doOp(Connection conn) {
                    conn.lSet(key, index, value);
                    return null;
                }
            });
            postProcessOperation(JimCommand.LSET.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime, value);
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.LSET.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime, value);
            } else {
                postProcessOperation(JimCommand.LSET.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime, value);
            }
            throw ex;
        }
    }

    /**
     * Removes the first occurrences of elements equal to value from the list stored at key.
     *
     * @param key
     * @param count
     * @param value must not be null.
     * @return The number of removed elements.
     * jim commands: LREM
     */
    public Long lRem(final byte[] key, final long count, final byte[] value) {
        long startTime = getStartTimeStamp();
        try {
            Long retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.lRem(key, count, value);
                }
            });
            // The value to remove is not passed to the monitor, unlike commands that store a
            // value.
            postProcessOperation(JimCommand.LREM.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.LREM.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.LREM.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Removes and returns the first element of the list stored at key.
     *
     * @param key
     * @return
     * jim commands: LPOP
     */
    public byte[] lPop(final byte[] key) {
        long startTime = getStartTimeStamp();
        try {
            byte[] retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<byte[]>() {
                @Override
                public byte[] doOp(Connection conn) {
                    return conn.lPop(key);
                }
            });
            postProcessOperation(JimCommand.LPOP.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.LPOP.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.LPOP.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Removes and returns the last element of the list stored at key.
     *
     * @param key
     * @return
     * jim commands: RPOP
     */
    public byte[] rPop(final byte[] key) {
        long startTime = getStartTimeStamp();
        try {
            byte[] retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<byte[]>() {
                @Override
                public byte[] doOp(Connection conn) {
                    return conn.rPop(key);
                }
            });
            postProcessOperation(JimCommand.RPOP.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.RPOP.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.RPOP.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    ////////////////////////////////////////////////////////////////
    ////////////////////////// Set Commands
    ////////////////////////////////////////////////////////////////

    /**
     * Add one or more members to a set.
     *
     * @param key
     * @param values must not be {@literal null} or empty.
     * @return
     * jim commands: SADD
     */
    public Long sAdd(final byte[] key, final byte[]... values) {
        long startTime = getStartTimeStamp();
        try {
            Long retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.sAdd(key, values);
                }
            });
            // All added members are reported to the monitor.
            postProcessOperation(JimCommand.SADD.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime, values);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SADD.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime, values);
            } else {
                postProcessOperation(JimCommand.SADD.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime, values);
            }
            throw ex;
        }
    }

    /**
     * Remove one or more members from a set.
     *
     * @param key
     * @param values must not be {@literal null} or empty.
     * @return
     * jim commands: SREM
     */
    public Long sRem(final byte[] key, final byte[]... values) {
        long startTime = getStartTimeStamp();
        try {
            Long retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.sRem(key, values);
                }
            });
            // Removed members are not passed to the monitor, unlike sAdd.
            postProcessOperation(JimCommand.SREM.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SREM.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.SREM.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Removes and returns a random element from the set value stored at key.
     *
     * @param key
     * @return 弹出的随机成员, 当 key 不存在时，返回{@code null} .
     * jim commands: SPOP
     */
    public byte[] sPop(final byte[] key) {
        long startTime = getStartTimeStamp();
        try {
            byte[] retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<byte[]>() {
                @Override
                public byte[] doOp(Connection conn) {
                    return conn.sPop(key);
                }
            });
            postProcessOperation(JimCommand.SPOP.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SPOP.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.SPOP.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Returns the set cardinality (number of elements) of the set stored at key.
     *
     * @param key must not be null.
     * @return The cardinality (number of elements) of the set, or 0 if key does not exist.
     * jim commands: SCARD
     */
    public Long sCard(final byte[] key) {
        long startTime = getStartTimeStamp();
        try {
            Long retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.sCard(key);
                }
            });
            postProcessOperation(JimCommand.SCARD.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SCARD.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.SCARD.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Returns if member is a member of the set stored at key.
     *
     * @param key
     * @param value
     * @return true if the element is a member of the set, otherwise false.
     * jim commands: SISMEMBER
     */
    public Boolean sIsMember(final byte[] key, final byte[] value) {
        long startTime = getStartTimeStamp();
        try {
            Boolean retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Boolean>() {
                @Override
                public Boolean doOp(Connection conn) {
                    return conn.sIsMember(key, value);
                }
            });
            postProcessOperation(JimCommand.SISMEMBER.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SISMEMBER.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.SISMEMBER.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Returns all the members of the set value stored at key.
     *
     * @param key
     * @return set of elements. Empty set if key does not exist.
     * jim commands: SMEMBERS
     */
    public Set<byte[]> sMembers(final byte[] key) {
        long startTime = getStartTimeStamp();
        try {
            Set<byte[]> retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Set<byte[]>>() {
                @Override
                public Set<byte[]> doOp(Connection conn) {
                    return conn.sMembers(key);
                }
            });
            postProcessOperation(JimCommand.SMEMBERS.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SMEMBERS.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.SMEMBERS.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Return a random element from a Set.
     *
     * @param key
     * @return
     * jim commands: SRANDMEMBER
     */
    public byte[] sRandMember(final byte[] key) {
        long startTime = getStartTimeStamp();
        try {
            byte[] retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<byte[]>() {
                @Override
                public byte[] doOp(Connection conn) {
                    return conn.sRandMember(key);
                }
            });
            postProcessOperation(JimCommand.SRANDMEMBER.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SRANDMEMBER.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.SRANDMEMBER.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Return random elements from a Set.
     *
     * @param key
     * @param count the number of members.
     * @return
     * jim commands: SRANDMEMBER
     */
    public List<byte[]> sRandMember(final byte[] key, final long count) {
        long startTime = getStartTimeStamp();
        try {
            List<byte[]> retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<List<byte[]>>() {
                @Override
                public List<byte[]> doOp(Connection conn) {
                    // count is passed through as given.
                    return conn.sRandMember(key, count);
                }
            });
            postProcessOperation(JimCommand.SRANDMEMBER.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SRANDMEMBER.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.SRANDMEMBER.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    ////////////////////////////////////////////////////////////////
    ////////////////////////// Sorted Set Commands
    ////////////////////////////////////////////////////////////////
    public Boolean zAdd(final byte[] key, final double score, final byte[] value) {
        long startTime = getStartTimeStamp();
        try {
            Boolean retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Boolean>() {
                @Override
                public Boolean doOp(Connection conn) {
                    return conn.zAdd(key, score, value);
                }
            });
            // Only the member bytes are reported; the score is not.
            postProcessOperation(JimCommand.ZADD.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime, value);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZADD.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime, value);
            } else {
                postProcessOperation(JimCommand.ZADD.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime, value);
            }
            throw ex;
        }
    }

    /**
     * Remove one or more members from a Zset.
     *
     * @param key
     * @param values must not be {@literal null} or empty.
     * @return
     * jim commands: ZREM
     */
    public Long zRem(final byte[] key, final byte[]... values) {
        long startTime = getStartTimeStamp();
        try {
            Long retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.zRem(key, values);
                }
            });
            // Removed members are not passed to the monitor.
            postProcessOperation(JimCommand.ZREM.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZREM.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.ZREM.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Increments the score of member in a sorted set by delta.
     *
     * @param key,       must not be null.
     * @param increment, or +Infinity or -Infinity.
     * @param value,     must not be null.
     * @return the new score
     * jim commands: ZINCRBY
     */
    public Double zIncrBy(final byte[] key, final double increment, final byte[] value) {
        long startTime = getStartTimeStamp();
        try {
            Double retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Double>() {
                @Override
                public Double doOp(Connection conn) {
                    return conn.zIncrBy(key, increment, value);
                }
            });
            // The member bytes are not passed to the monitor, unlike zAdd.
            postProcessOperation(JimCommand.ZINCRBY.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZINCRBY.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.ZINCRBY.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Determine the index of member in a sorted set.
     *
     * @param key
     * @param value
     * @return the rank of member.
     * jim commands: ZRANK
     */
    public Long zRank(final byte[] key, final byte[] value) {
        long startTime = getStartTimeStamp();
        try {
            Long retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.zRank(key, value);
                }
            });
            postProcessOperation(JimCommand.ZRANK.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZRANK.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.ZRANK.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    ////////////////////////////////////////
    //  Range commands:
    //////////////////////////////////////////

    /**
     * Determine the index of member in a sorted set, with scores ordered from high to low.
     *
     * @param key
     * @param value
     * @return the rank of member.
     * jim commands: ZREVRANK
     */
    public Long zRevRank(final byte[] key, final byte[] value) {
        long startTime = getStartTimeStamp();
        try {
            Long retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.zRevRank(key, value);
                }
            });
            postProcessOperation(JimCommand.ZREVRANK.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZREVRANK.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.ZREVRANK.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Return a range of members in a sorted set, by index.
     *
     * @param key
     * @param begin
     * @param end
     * @return list of elements in the specified range.
     * jim commands: ZRANGE
     */
    public Set<byte[]> zRange(final byte[] key, final long begin, final long end) {
        long startTime = getStartTimeStamp();
        try {
            Set<byte[]> retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Set<byte[]>>() {
                @Override
                public Set<byte[]> doOp(Connection conn) {
                    return conn.zRange(key, begin, end);
                }
            });
            postProcessOperation(JimCommand.ZRANGE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZRANGE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.ZRANGE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Return a range of members with scores in a sorted set, by index.
     *
     * @param key
     * @param begin
     * @param end
     * @return list of elements in the specified range.
     * jim commands: ZRANGE
     */
    public Set<ZSetTuple> zRangeWithScores(final byte[] key, final long begin, final long end) {
        long startTime = getStartTimeStamp();
        try {
            Set<ZSetTuple> retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Set<ZSetTuple>>() {
                @Override
                public Set<ZSetTuple> doOp(Connection conn) {
                    return conn.zRangeWithScores(key, begin, end);
                }
            });
            // Recorded under ZRANGE, the same name as zRange, so monitor figures combine both
            // variants.
            postProcessOperation(JimCommand.ZRANGE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZRANGE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.ZRANGE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Return a range of members in a sorted set, by score.
     *
     * @param key
     * @param min
     * @param max
     * @return list of elements in the specified score range.
     * jim commands: ZRANGEBYSCORE
     */
    public Set<byte[]> zRangeByScore(final byte[] key, final double min, final double max) {
        long startTime = getStartTimeStamp();
        try {
            Set<byte[]> retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Set<byte[]>>() {
                @Override
                public Set<byte[]> doOp(Connection conn) {
                    return conn.zRangeByScore(key, min, max);
                }
            });
            postProcessOperation(JimCommand.ZRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZRANGEBYSCORE.lowerName,
                        MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.ZRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Return a range of members with scores in a sorted set, by score.
     *
     * @param key
     * @param min
     * @param max
     * @return list of elements with their scores in the specified score range.
     * jim commands: ZRANGEBYSCORE
     */
    public Set<ZSetTuple> zRangeByScoreWithScores(final byte[] key, final double min, final double max) {
        long startTime = getStartTimeStamp();
        try {
            Set<ZSetTuple> retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Set<ZSetTuple>>() {
                @Override
                public Set<ZSetTuple> doOp(Connection conn) {
                    return conn.zRangeByScoreWithScores(key, min, max);
                }
            });
            // Recorded under ZRANGEBYSCORE, the same name as zRangeByScore, so monitor figures
            // combine both variants.
            postProcessOperation(JimCommand.ZRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.ZRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Return a range of members in a sorted set, by score.
     *
     * @param key
     * @param min
     * @param max
     * @param offset
     * @param count
     * jim commands: ZRANGEBYSCORE
     */
    public Set<byte[]> zRangeByScore(final byte[] key, final double min, final double max, final long offset, final long count) {
        long startTime = getStartTimeStamp();
        try {
            Set<byte[]> retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Set<byte[]>>() {
                @Override
                public Set<byte[]> doOp(Connection conn) {
                    return conn.zRangeByScore(key, min, max, offset, count);
                }
            });
            postProcessOperation(JimCommand.ZRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZRANGEBYSCORE.lowerName,
                        MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);

            } else {
                postProcessOperation(JimCommand.ZRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }

    }

    /**
     * Return a range of members with scores in a sorted set, by score.
     *
     * @param key
     * @param min
     * @param max
     * @param offset
     * @param count
     * @return list of elements with their scores in the specified score range.
     * jim commands: ZRANGEBYSCORE
     */
    public Set<ZSetTuple> zRangeByScoreWithScores(final byte[] key, final double min, final double max, final long offset, final long count) {
        long startTime = getStartTimeStamp();
        try {
            Set<ZSetTuple> retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Set<ZSetTuple>>() {
                @Override
                public Set<ZSetTuple> doOp(Connection conn) {
                    return conn.zRangeByScoreWithScores(key, min, max, offset, count);
                }
            });
            postProcessOperation(JimCommand.ZRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);

            } else {
                postProcessOperation(JimCommand.ZRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);

            }
            throw ex;
        }
    }

    /**
     * Return a range of members in a sorted set, by index, in descending order.
     *
     * @param key
     * @param begin
     * @param end
     * @return set of elements in the specified range, in descending order.
     * jim commands: ZREVRANGE
     */
    public Set<byte[]> zRevRange(final byte[] key, final long begin, final long end) {
        long startTime = getStartTimeStamp();
        try {
            Set<byte[]> retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Set<byte[]>>() {
                @Override
                public Set<byte[]> doOp(Connection conn) {
                    return conn.zRevRange(key, begin, end);
                }
            });
            postProcessOperation(JimCommand.ZREVRANGE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZREVRANGE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.ZREVRANGE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Return a range of members with scores in a sorted set, by index, in descending order.
     *
     * @param key
     * @param begin
     * @param end
     * @return list of elements with their scores in the specified range, in descending order.
     * jim commands: ZREVRANGE
     */
    public Set<ZSetTuple> zRevRangeWithScores(final byte[] key, final long begin, final long end) {
        long startTime = getStartTimeStamp();
        try {
            Set<ZSetTuple> retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Set<ZSetTuple>>() {
                @Override
                public Set<ZSetTuple> doOp(Connection conn) {
                    return conn.zRevRangeWithScores(key, begin, end);
                }
            });
            // Recorded under ZREVRANGE, the same name as zRevRange, so monitor figures combine
            // both variants.
            postProcessOperation(JimCommand.ZREVRANGE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZREVRANGE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.ZREVRANGE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Return a range of members in a sorted set, by score, in descending order.
     *
     * @param key
     * @param min
     * @param max
     * @return list of elements in the specified score range.
     * jim commands: ZREVRANGEBYSCORE
     */
    public Set<byte[]> zRevRangeByScore(final byte[] key, final double min, final double max) {
        long startTime = getStartTimeStamp();
        try {
            Set<byte[]> retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Set<byte[]>>() {
                @Override
                public Set<byte[]> doOp(Connection conn) {
                    return conn.zRevRangeByScore(key, min, max);
                }
            });
            postProcessOperation(JimCommand.ZREVRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZREVRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);

            } else {
                postProcessOperation(JimCommand.ZREVRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);

            }
            throw ex;
        }
    }

    /**
     * Return a range of members with scores in a sorted set, by score, in descending order.
     *
     * @param key
     * @param min
     * @param max
     * @return list of elements with their scores in the specified score range.
     * jim commands: ZREVRANGEBYSCORE
     */
    public Set<ZSetTuple> zRevRangeByScoreWithScores(final byte[] key, final double min, final double max) {
        long startTime = getStartTimeStamp();
        try {
            Set<ZSetTuple> retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Set<ZSetTuple>>() {
                @Override
                public Set<ZSetTuple> doOp(Connection conn) {
                    return conn.zRevRangeByScoreWithScores(key, min, max);
                }
            });
            // Recorded under ZREVRANGEBYSCORE, the same name as zRevRangeByScore, so monitor
            // figures combine both variants.
            postProcessOperation(JimCommand.ZREVRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZREVRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);

            } else {
                postProcessOperation(JimCommand.ZREVRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);

            }
            throw ex;
        }
    }

    /**
     * Return a range of members in a sorted set, by score, in descending order.
     *
     * @param key
     * @param min
     * @param max
     * @param offset
     * @param count
     * @return list of elements in the specified score range.
     * jim commands: ZREVRANGEBYSCORE
     */
    public Set<byte[]> zRevRangeByScore(final byte[] key, final double min, final double max, final long offset, final long count) {
        long startTime = getStartTimeStamp();
        try {
            Set<byte[]> retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Set<byte[]>>() {
                @Override
                public Set<byte[]> doOp(Connection conn) {
                    return conn.zRevRangeByScore(key, min, max, offset, count);
                }
            });
            postProcessOperation(JimCommand.ZREVRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZREVRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);

            } else {
                postProcessOperation(JimCommand.ZREVRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);

            }
            throw ex;
        }
    }

    /**
     * Return a range of members with scores in a sorted set, by score, in descending order.
     *
     * @param key
     * @param min
     * @param max
     * @param offset
     * @param count
     * @return list of elements with their scores in the specified score range.
     * jim commands: ZREVRANGEBYSCORE
     */
    public Set<ZSetTuple> zRevRangeByScoreWithScores(final byte[] key, final double min, final double max, final long offset, final long count) {
        long startTime = getStartTimeStamp();
        try {
            Set<ZSetTuple> retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Set<ZSetTuple>>() {
                @Override
                public Set<ZSetTuple> doOp(Connection conn) {
                    return conn.zRevRangeByScoreWithScores(key, min, max, offset, count);
                }
            });
            postProcessOperation(JimCommand.ZREVRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZREVRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);

            } else {
                postProcessOperation(JimCommand.ZREVRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);

            }
            throw ex;
        }
    }

    /**
     * Count the members in a sorted set with scores within the given values.
     *
     * @param key
     * @param min
     * @param max
     * @return the number of elements in the specified score range.
     * jim commands: ZCOUNT
     */
    public Long zCount(final byte[] key, final double min, final double max) {
        long startTime = getStartTimeStamp();
        try {
            Long retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.zCount(key, min, max);
                }
            });
            postProcessOperation(JimCommand.ZCOUNT.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZCOUNT.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.ZCOUNT.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Get the number of members in a sorted set.
     *
     * @param key must not be {@literal null}.
     * @return the cardinality (number of elements) of the sorted set, or 0 if key does not exist.
     * jim commands: ZCARD
     */
    public Long zCard(final byte[] key) {
        long startTime = getStartTimeStamp();
        try {
            Long retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.zCard(key);
                }
            });
            postProcessOperation(JimCommand.ZCARD.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZCARD.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.ZCARD.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    ////////////////////////////////////////
    //  Scores commands:
    //  jim 只支持zset的score是double类型,不支持mutil-vector
    //////////////////////////////////////////

    /**
     * Get the score associated with the given member in a sorted set.
     *
     * @param key
     * @param value
     * @return the score of member.
     * jim commands: ZSCORE
     */
    public Double zScore(final byte[] key, final byte[] value) {
        long startTime = getStartTimeStamp();
        try {
            Double retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Double>() {
                @Override
                public Double doOp(Connection conn) {
                    return conn.zScore(key, value);
                }
            });
            postProcessOperation(JimCommand.ZSCORE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZSCORE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.ZSCORE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    ////////////////////////////////////////
    //  remove commands:
    //////////////////////////////////////////

    /**
     * Remove all members in a sorted set within the given indexes.
     *
     * @param key
     * @param begin
     * @param end
     * @return the number of elements removed.
     * jim commands: ZREMRANGEBYRANK
     */
    public Long zRemRange(final byte[] key, final long begin, final long end) {
        long startTime = getStartTimeStamp();
        try {
            Long retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.zRemRange(key, begin, end);
                }
            });
            // Recorded as ZREMRANGEBYRANK: begin and end are ranks, not scores.
            postProcessOperation(JimCommand.ZREMRANGEBYRANK.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZREMRANGEBYRANK.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.ZREMRANGEBYRANK.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Remove all members in a sorted set within the given scores.
     *
     * @param key
     * @param min
     * @param max
     * @return the number of elements removed.
     * jim commands: ZREMRANGEBYSCORE
     */
    public Long zRemRangeByScore(final byte[] key, final double min, final double max) {
        long startTime = getStartTimeStamp();
        try {
            Long retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.zRemRangeByScore(key, min, max);
                }
            });
            postProcessOperation(JimCommand.ZREMRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.ZREMRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.ZREMRANGEBYSCORE.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    ////////////////////////////////////////////////////////////////
    ////////////////////////// Hash Commands
    ////////////////////////////////////////////////////////////////

    public Boolean hSet(final byte[] key, final byte[] field, final byte[] value) {
        long startTime = getStartTimeStamp();
        try {
            Boolean retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Boolean>() {
                @Override
                public Boolean doOp(Connection conn) {
                    return conn.hSet(key, field, value);
                }
            });
            // Only the value is reported; the field name is not.
            postProcessOperation(JimCommand.HSET.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime, value);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.HSET.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime, value);
            } else {
                postProcessOperation(JimCommand.HSET.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime, value);
            }
            throw ex;
        }
    }

    public Boolean hSetNX(final byte[] key, final byte[] field, final byte[] value) {
        long startTime = getStartTimeStamp();
        try {
            Boolean retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Boolean>() {
                @Override
                public Boolean doOp(Connection conn) {
                    return conn.hSetNX(key, field, value);
                }
            });
            postProcessOperation(JimCommand.HSETNX.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime, value);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.HSETNX.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime, value);
            } else {
                postProcessOperation(JimCommand.HSETNX.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime, value);
            }
            throw ex;
        }
    }

    public byte[] hGet(final byte[] key, final byte[] field) {
        long startTime = getStartTimeStamp();
        try {
            byte[] retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<byte[]>() {
                @Override
                public byte[] doOp(Connection conn) {
                    return conn.hGet(key, field);
                }
            });
            postProcessOperation(JimCommand.HGET.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.HGET.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.HGET.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public List<byte[]> hMGet(final byte[] key, final byte[]... fields) {
        long startTime = getStartTimeStamp();
        try {
            List<byte[]> retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<List<byte[]>>() {
                @Override
                public List<byte[]> doOp(Connection conn) {
                    return conn.hMGet(key, fields);
                }
            });
            postProcessOperation(JimCommand.HMGET.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.HMGET.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.HMGET.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public void hMSet(final byte[] key, final Map<byte[], byte[]> hashes) {
        // A null or empty map returns before pipelineExecute and the monitor are reached. This
        // call leaves connHolder untouched and records nothing.
        if (hashes == null || hashes.isEmpty()) {
            return;
        }
        // Stays null when no monitor is configured, so the copy of the values is made only when it
        // can be reported.
        byte[][] values = null;
        if (monitorProcessor != null) {
            List<byte[]> lst = new LinkedList<byte[]>();
            // Values are copied in the map's iteration order. The keys of hashes are never
            // reported.
            for (byte[] bt : hashes.values()) {
                lst.add(bt);
            }
            values = lst.toArray(new byte[lst.size()][]);
        }

        long startTime = getStartTimeStamp();
        try {
            getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Void>() {
                @Override
                public Void doOp(Connection conn) {
                    conn.hMSet(key, hashes);
                    return null;
                }
            });
            postProcessOperation(JimCommand.HMSET.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime, values);
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.HMSET.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime, values);
            } else {
                postProcessOperation(JimCommand.HMSET.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime, values);
            }
            throw ex;
        }
    }

    /**
     * Overload choice follows the static type of delta. hIncrBy(key, field, 1) selects this long
     * version, recorded as HINCRBY. A double delta selects the version recorded as HINCRBYFLOAT.
     */
    public Long hIncrBy(final byte[] key, final byte[] field, final long delta) {
        long startTime = getStartTimeStamp();
        try {
            Long retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.hIncrBy(key, field, delta);
                }
            });
            postProcessOperation(JimCommand.HINCRBY.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.HINCRBY.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.HINCRBY.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public Double hIncrBy(final byte[] key, final byte[] field, final double delta) {
        long startTime = getStartTimeStamp();
        try {
            Double retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Double>() {
                @Override
                public Double doOp(Connection conn) {
                    return conn.hIncrBy(key, field, delta);
                }
            });
            postProcessOperation(JimCommand.HINCRBYFLOAT.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.HINCRBYFLOAT.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.HINCRBYFLOAT.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public Boolean hExists(final byte[] key, final byte[] field) {
        long startTime = getStartTimeStamp();
        try {
            Boolean retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Boolean>() {
                @Override
                public Boolean doOp(Connection conn) {
                    return conn.hExists(key, field);
                }
            });
            postProcessOperation(JimCommand.HEXISTS.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.HEXISTS.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.HEXISTS.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public Long hDel(final byte[] key, final byte[]... fields) {
        long startTime = getStartTimeStamp();
        try {
            Long retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.hDel(key, fields);
                }
            });
            // Deleted field names are not passed to the monitor.
            postProcessOperation(JimCommand.HDEL.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.HDEL.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.HDEL.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /*
    * jim commands: HLEN
    */
    public Long hLen(final byte[] key) {
        long startTime = getStartTimeStamp();
        try {
            Long retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.hLen(key);
                }
            });
            postProcessOperation(JimCommand.HLEN.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.HLEN.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.HLEN.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public Set<byte[]> hKeys(final byte[] key) {
        long startTime = getStartTimeStamp();
        try {
            Set<byte[]> retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Set<byte[]>>() {
                @Override
                public Set<byte[]> doOp(Connection conn) {
                    return conn.hKeys(key);
                }
            });
            postProcessOperation(JimCommand.HKEYS.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.HKEYS.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.HKEYS.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public List<byte[]> hVals(final byte[] key) {
        long startTime = getStartTimeStamp();
        try {
            List<byte[]> retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<List<byte[]>>() {
                @Override
                public List<byte[]> doOp(Connection conn) {
                    return conn.hVals(key);
                }
            });
            postProcessOperation(JimCommand.HVALS.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.HVALS.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.HVALS.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    public Map<byte[], byte[]> hGetAll(final byte[] key) {
        long startTime = getStartTimeStamp();
        try {
            Map<byte[], byte[]> retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Map<byte[], byte[]>>() {
                @Override
                public Map<byte[], byte[]> doOp(Connection conn) {
                    return conn.hGetAll(key);
                }
            });
            postProcessOperation(JimCommand.HGETALL.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.HGETALL.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.HGETALL.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    ////////////////////////////////////////////////////////////////
    ////////////////////////// Hyperloglog Commands
    ////////////////////////////////////////////////////////////////

    /*
    * jim commands: PFADD
    */
    public Long pfAdd(final byte[] key, final byte[]... values) {
        long startTime = getStartTimeStamp();
        try {
            Long retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.pfAdd(key, values);
                }
            });
            // Added values are not passed to the monitor, unlike sAdd.
            postProcessOperation(JimCommand.PFADD.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.PFADD.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.PFADD.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /*
    * jim commands: PFCOUNT
    */
    public Long pfCount(final byte[] key) {
        long startTime = getStartTimeStamp();
        try {
            Long retVal = getExecutor(key).pipelineExecute(connHolder, connectionFactory, new Operation<Long>() {
                @Override
                public Long doOp(Connection conn) {
                    return conn.pfCount(key);
                }
            });
            postProcessOperation(JimCommand.PFCOUNT.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTime);
            return retVal;
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.PFCOUNT.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTime);
            } else {
                postProcessOperation(JimCommand.PFCOUNT.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTime);
            }
            throw ex;
        }
    }

    /**
     * Closes the pipeline of every connection in parallel and collects the results,
     * resending commands whose slots have moved. All connections are closed afterwards.
     *
     * @return
     */
    public List<Object> flushAndReturnAll() {
        // Returns one element per entry of connHolder.all(), in that order, so the list lines up
        // with the order in which commands were queued on this client. A command that failed
        // appears in its slot as a DataAccessException object rather than being thrown. Callers
        // must check each element for that type before using it as a reply.
        List<Object> formatted = new ArrayList<Object>();
        // This is a ConcurrentHashMap because each connection's task writes its own entry from a
        // multiShardExecutor thread while the other tasks do the same. Each value holds that
        // connection's replies in send order.
        final Map<Connection, LinkedList<Object>> container = new ConcurrentHashMap<Connection, LinkedList<Object>>();

        // uniqConns drives the parallel flush and the closing, so a connection that carried
        // several commands is flushed and closed only once. allConns keeps one entry per queued
        // command and is used only to put the replies back in order.
        List<Connection> uniqConns = connHolder.unique();
        List<Connection> allConns = connHolder.all();
        try {
            // Tasks run on the multiShardExecutor taken from the cluster. If that pool is busy,
            // the waiting loop below blocks until the tasks get a thread.
            final CompletionService<Boolean> completionService = new ExecutorCompletionService<Boolean>(multiShardExecutor);
            for (final Connection conn : uniqConns) {
                // One task per distinct connection, so connections are flushed in parallel while
                // each connection's replies stay in send order.
                completionService.submit(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        final LinkedList<Object> results = new LinkedList<Object>();
                        // The list is registered before closePipeline is called, so the failure
                        // branch below still leaves an entry for this connection.
                        container.put(conn, results);
                        Queue<FutureResult<JimFuture<?>>> futureResults = null;
                        try {
                            // Yields one FutureResult per command sent on this connection, in send
                            // order. Reading them in this order is what keeps the per-connection
                            // list aligned with allConns.
                            futureResults = conn.closePipeline();
                        } catch (Exception e) {
                            // Every connection reaching this point must be a JedisConnection. Any
                            // other implementation ends the task with a ClassCastException, which
                            // the waiting loop below only logs.
                            DataAccessException dataAccessException = ((JedisConnection) conn).convertJedisAccessException(e);
                            // When the whole pipeline fails, the same exception is repeated once
                            // for each command sent on this connection, so reassembly still finds
                            // one element per queued command. Example: if closePipeline fails on a
                            // connection that carried three commands, the list holds three
                            // references to one DataAccessException.
                            final Integer commandNum = connHolder.commandNum(conn);
                            // Without a count the placeholders cannot be sized. The exception ends
                            // this task and the waiting loop only logs it. The empty list left in
                            // container then makes the later pop throw, so the whole flush ends in
                            // a RuntimeException.
                            if (null == commandNum) {
                                throw new RuntimeException("unbelievable exception!!!");
                            }
                            for (int i = 0; i < commandNum; i++) {
                                results.add(dataAccessException);
                            }
                            // The per-command exceptions added above are this connection's
                            // results. Returning true only marks the task as done.
                            return true;
                        }

                        for (FutureResult<JimFuture<?>> r : futureResults) {
                            Object obj = null;
                            try {
                                // get() throws the error for this one command only. The catch
                                // below records it in place and goes on reading this connection's
                                // remaining replies.
                                obj = r.get();
                                results.add(obj);
                            } catch (Exception e) {
                                DataAccessException dataAccessException = ((JedisConnection) conn).convertJedisAccessException(e);
                                if (dataAccessException instanceof SlotsMovedException) {
                                    // Only the first SlotsMovedException of a flush, across all
                                    // worker threads, calls processRedirect. Later ones resend
                                    // their commands without refreshing the routing again. The
                                    // flag is replaced in the finally block, so the next flush can
                                    // trigger a refresh again.
                                    if (slotsMoved.compareAndSet(false, true)) {
                                        cluster.processRedirect();
                                    }
                                    // The reply holder keeps the original command data, so the
                                    // command can be sent again through the executor now chosen
                                    // for its key. The resent result takes this command's position
                                    // in the list, so ordering is preserved.
                                    Response<?> resultHolder = (Response<?>) r.getResultHolder();
                                    // The resend runs synchronously inside this worker thread,
                                    // outside any pipeline. If it throws, the rest of this
                                    // connection's replies are not read and the task ends with
                                    // that exception.
                                    results.add(resendCommand(resultHolder.getCommandData()));
                                } else {
                                    // Other errors are stored rather than thrown, so a single
                                    // failing command does not discard the rest of the batch.
                                    results.add(dataAccessException);
                                }
                            }
                        }
                        return true;
                    }
                });
            }

            // Waits for exactly one completion per submitted task. take() has no timeout, so the
            // flush lasts as long as the slowest connection. Task failures are logged and
            // swallowed here. Their only trace in the result is a missing or shortened
            // per-connection list.
            for (int i = 0; i < uniqConns.size(); i++) {
                try {
                    // Completion order can differ from submission order. That does not matter
                    // here, because every task stores its replies under its own connection in
                    // container.
                    final Future<Boolean> f = completionService.take();
                    // get() rethrows a task's failure wrapped in an ExecutionException, which is
                    // logged below and otherwise ignored.
                    f.get();
                } catch (Exception e) {
                    logger.error("wait for pipeline result error ,", e);
                }
            }

            // Reassembly step: each entry of allConns takes the next reply from its own
            // connection's list. Example: commands A on c1, B on c2 and C on c1 give allConns [c1,
            // c2, c1], c1's list [rA, rC] and c2's list [rB]. The result is [rA, rB, rC], which is
            // the original queue order.
            for (Connection conn : allConns) {
                // A null connection, or one without a list in container, is skipped. In that case
                // the returned list is shorter than the number of queued commands, and later
                // replies move to earlier positions.
                if (conn == null) {
                    logger.info("unbelivable event 1");
                    continue;
                }
                // Null when no task for this connection ever reached container.put.
                final LinkedList<Object> linkedList = container.get(conn);
                if (linkedList == null) {
                    logger.info("unbelivable event 2");
                    continue;
                }
                // pop takes from the head, which matches the send order in which the task filled
                // the list. On an empty list it throws NoSuchElementException, which the catch
                // below handles.
                formatted.add(linkedList.pop());
            }
            return formatted;
        } catch (Exception e) {
            // Any exception, including one that is already a RuntimeException, is logged and
            // wrapped in a new RuntimeException.
            logger.error("PipelineClient flushAndReturnAll error,", e);
            throw new RuntimeException(e);
        } finally {
            // Connections are closed after every flush, whether it succeeded or failed. Close
            // errors are ignored so that every remaining connection still gets closed.
            for (Connection conn : uniqConns) {
                try {
                    if (conn != null) {
                        conn.close();
                    }
                } catch (Exception e) {
                }
            }
            // Replaced with a fresh false flag, so the first SlotsMovedException of the next flush
            // calls processRedirect again.
            slotsMoved = new AtomicBoolean(false);
            if (connHolder != null) {
                // Clearing the holder starts a new batch. Without this, the next flush would read
                // and close the same connections again.
                connHolder.clear();
            }
        }

    }

    /**
     * Closes each distinct connection once and ignores errors from close. Unlike
     * flushAndReturnAll, it reads no pending replies, and it leaves connHolder and slotsMoved as
     * they are.
     */
    public void close() {
        List<Connection> uniqConns = connHolder.unique();
        for (Connection conn : uniqConns) {
            try {
                conn.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Routes by the key stored in the command data, so the command follows the routing refreshed
     * just before by processRedirect. Every resent command goes through executeWrite and runs at
     * once. It is not added to connHolder and produces no monitor record.
     */
    private Object resendCommand(final CommandData commandData) {
        // Runs immediately through executeWrite with the connection factory, not through the
        // pipeline, so its result is available before reassembly begins.
        return getExecutor(commandData.getKey()).executeWrite(connectionFactory, new Operation<Object>() {
            @Override
            public Object doOp(Connection connection) throws DataAccessException {
                return connection.execute(commandData);
            }
        });
    }

}
