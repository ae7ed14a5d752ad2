/*
 * Implements the jim commands over one Jedis connection, mostly by building a byte argument list,
 * sending it through run and turning the reply with a Converter chosen per command. run works in
 * three modes held in the fields pending and txResponses. Normally it reads the reply at once.
 * With a pipeline open it only sends, recording where each reply should go, so closePipeline can
 * read them all back in order into FutureResults. After MULTI it drops each QUEUED reply and keeps
 * the command's Response for EXEC, whose array TransactionBuilder splits back over them.
 * Connection errors mark the connection broken, and close resets all mode state before returning
 * it to its pool.
 */
package com.jd.jim.cli.driver.jedis;

import com.jd.jim.cli.driver.CommandData;
import com.jd.jim.cli.driver.FutureResult;
import com.jd.jim.cli.driver.JimFuture;
import com.jd.jim.cli.driver.Node;
import com.jd.jim.cli.driver.convert.Converter;
import com.jd.jim.cli.driver.convert.LongToBooleanConverter;
import com.jd.jim.cli.driver.convert.StringToClientInfoConverter;
import com.jd.jim.cli.driver.exception.ConnectionFailureException;
import com.jd.jim.cli.driver.exception.ConnectionTimeoutException;
import com.jd.jim.cli.driver.exception.DataAccessException;
import com.jd.jim.cli.driver.exception.InternalSystemException;
import com.jd.jim.cli.driver.exception.InvalidApiUsageException;
import com.jd.jim.cli.driver.exception.PipelineAccessException;
import com.jd.jim.cli.driver.exception.ScriptNotFoundException;
import com.jd.jim.cli.driver.exception.SlotsMovedException;
import com.jd.jim.cli.driver.pool.ConnectionPool;
import com.jd.jim.cli.driver.spi.Connection;
import com.jd.jim.cli.driver.types.ClientInfo;
import com.jd.jim.cli.driver.types.DataType;
import com.jd.jim.cli.driver.types.DefaultZSetTuple;
import com.jd.jim.cli.driver.types.KeyScanResult;
import com.jd.jim.cli.driver.types.ScanOptions;
import com.jd.jim.cli.driver.types.ScanResult;
import com.jd.jim.cli.driver.types.SortParameters;
import com.jd.jim.cli.driver.types.ZSetTuple;
import com.jd.jim.cli.driver.util.SafeEncoder;
import com.jd.jim.cli.redis.jedis.Protocol;
import com.jd.jim.cli.redis.jedis.Response;
import com.jd.jim.cli.redis.jedis.exceptions.JedisReadBusyException;
import com.jd.jim.cli.redis.util.JedisByteHashMap;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import redis.clients.jedis.Client;
import redis.clients.jedis.exceptions.JedisConnectionException;
import redis.clients.jedis.exceptions.JedisDataException;

/**
 * 基于Jedis的jim连接。每个命令按RESP发出：普通模式下立即读应答；pipeline模式下只发出，
 * 每个命令得到一个{@link FutureResult}，closePipeline时按序读回；MULTI之后的命令在EXEC的结果里返回。
 * close()把连接还给它的连接池(出错的连接作废)。
 */
public class JedisConnection implements Connection {

    /**
     * Reply converters shared by the commands. Each casts or decodes the raw Jedis reply, which is
     * a byte[] for status and bulk replies, a Long for integers, a List for arrays and null for
     * nil.
     */
    private static final Converter<Object, Object> OBJECT = o -> o;
    private static final Converter<Object, Void> VOID = o -> null;
    private static final Converter<Object, byte[]> BYTES = o -> (byte[]) o;
    /**
     * Null-safe: a nil bulk reply decodes to null instead of failing.
     */
    private static final Converter<Object, String> STRING = o -> o == null ? null : SafeEncoder.encode((byte[]) o);
    private static final Converter<Object, Long> LONG = o -> (Long) o;
    private static final LongToBooleanConverter LONG_TO_BOOLEAN = new LongToBooleanConverter();
    /**
     * Casts the integer reply and lets LongToBooleanConverter decide the Boolean, as for EXISTS or
     * SETNX, which answer 1 or 0.
     */
    private static final Converter<Object, Boolean> BOOLEAN = o -> LONG_TO_BOOLEAN.convert((Long) o);
    /**
     * For SET with NX or PX: an OK reply gives true, and a nil reply, sent when NX finds the key
     * present, gives false.
     */
    private static final Converter<Object, Boolean> OK_OR_NIL = o -> o != null;
    private static final Converter<Object, Double> DOUBLE = o -> o == null ? null : toDouble((byte[]) o);
    @SuppressWarnings("unchecked")
    private static final Converter<Object, List<byte[]>> BYTES_LIST = o -> (List<byte[]>) o;
    /**
     * Keeps reply order; byte arrays compare by identity, so members with equal bytes stay
     * separate entries.
     */
    private static final Converter<Object, Set<byte[]>> BYTES_SET = o -> o == null ? null
            : new LinkedHashSet<byte[]>(BYTES_LIST.convert(o));
    /**
     * Pairs the flat WITHSCORES reply (member, score, member, score) into tuples in reply order.
     */
    private static final Converter<Object, Set<ZSetTuple>> TUPLES = o -> o == null ? null
            : new LinkedHashSet<ZSetTuple>(toTuples(BYTES_LIST.convert(o)));
    /**
     * Pairs a flat HGETALL reply into a JedisByteHashMap: [f1, v1, f2, v2] gives {f1=v1, f2=v2}.
     * The i + 1 bound stops at the last full pair, so a lone trailing item is skipped.
     */
    private static final Converter<Object, Map<byte[], byte[]>> BYTES_MAP = o -> {
        List<byte[]> flat = BYTES_LIST.convert(o);
        Map<byte[], byte[]> map = new JedisByteHashMap();
        for (int i = 0; i + 1 < flat.size(); i += 2) {
            map.put(flat.get(i), flat.get(i + 1));
        }
        return map;
    };
    /**
     * Decodes each element of an array reply, keeping nil elements as null.
     */
    @SuppressWarnings("unchecked")
    private static final Converter<Object, List<String>> STRING_LIST = o -> {
        List<String> list = new ArrayList<String>();
        for (Object item : (List<Object>) o) {
            list.add(STRING.convert(item));
        }
        return list;
    };

    private final Node node;
    private final JimJedis jedis;
    /**
     * The protocol client of that Jedis connection, through which every send and read goes.
     */
    private final Client client;
    /**
     * Set from outside; when it is null, close disconnects instead of handing the connection back.
     */
    private volatile ConnectionPool<Node, JedisConnection> shardPool;
    /**
     * Set on connection-level errors and never cleared, so once true, close always returns the
     * connection as broken.
     */
    private boolean broken;
    /**
     * True between WATCH and EXEC, DISCARD or UNWATCH, so close knows to send UNWATCH when no
     * transaction is open.
     */
    private boolean watching;
    /** pipeline模式下每条已发出命令的应答去处，null表示丢弃该应答(MULTI/QUEUED/WATCH等) */
    private List<Response<?>> pending;
    /**
     * One FutureResult per command or EXEC whose reply the caller gets from closePipeline, in send
     * order; non-null exactly when pending is.
     */
    private Queue<FutureResult<JimFuture<?>>> pipelinedResults;
    /** MULTI之后排队的命令及其应答，非null表示处于事务中 */
    private List<Response<?>> txResponses;
    /**
     * The commands queued since MULTI, attached to EXEC's pipeline result.
     */
    private Queue<CommandData> txCommands;

    /**
     * Takes an already connected JimJedis; createInstance is what connects, authenticates and
     * selects the db first.
     */
    protected JedisConnection(Node node, JimJedis jedis) {
        this.node = node;
        this.jedis = jedis;
        this.client = jedis.getClient();
    }

    /**
     * 建立到节点的连接，需要时认证并选择db
     */
    public static JedisConnection createInstance(Node node) {
        JimJedis jedis = null;
        try {
            jedis = new JimJedis(node);
            jedis.connect();
            // AUTH only for a non-empty password and SELECT only for a non-zero db, so a node with
            // the defaults costs no extra round trips.
            if (StringUtils.isNotEmpty(node.getPassword())) {
                jedis.auth(node.getPassword());
            }
            if (node.getDb() != 0) {
                jedis.select(node.getDb());
            }
        } catch (Exception e) {
            // On any failure the socket is closed before the error is converted, so a half-set-up
            // connection is not left open.
            if (jedis != null) {
                jedis.disconnect();
            }
            // Uses toDataAccess, since there is no connection object yet to mark broken.
            throw toDataAccess(e);
        }
        return new JedisConnection(node, jedis);
    }

    public ConnectionPool<Node, JedisConnection> getShardPool() {
        return shardPool;
    }

    public void setShardPool(ConnectionPool<Node, JedisConnection> shardPool) {
        this.shardPool = shardPool;
    }

    @Override
    public JimJedis getNativeConnection() {
        return jedis;
    }

    /**
     * 把Jedis或IO异常转换为jim的异常；连接异常使本连接在close时作废
     */
    public DataAccessException convertJedisAccessException(Exception ex) {
        // Only connection-level failures mark the connection broken; a server error reply such as
        // a wrong-type error leaves it usable.
        if (ex instanceof JedisConnectionException || ex instanceof IOException
                || ex instanceof ConnectionFailureException) {
            broken = true;
        }
        return toDataAccess(ex);
    }

    /**
     * Maps an exception into the driver's hierarchy without touching any connection state. Driver
     * exceptions pass through unchanged, and Jedis connection errors become timeout or failure.
     * Server error replies are split by their prefix, and anything else becomes
     * InternalSystemException.
     */
    static DataAccessException toDataAccess(Exception ex) {
        if (ex instanceof DataAccessException) {
            return (DataAccessException) ex;
        }
        // A null message becomes empty, so the prefix checks below cannot fail.
        String msg = ex.getMessage() == null ? "" : ex.getMessage();
        if (ex instanceof JedisConnectionException) {
            // A JedisConnectionException caused by a socket read timeout becomes
            // ConnectionTimeoutException; any other cause becomes ConnectionFailureException.
            if (ex.getCause() instanceof SocketTimeoutException) {
                return new ConnectionTimeoutException(msg, ex);
            }
            return new ConnectionFailureException(msg, ex);
        }
        if (ex instanceof JedisDataException) {
            // Error replies are matched by their leading word. "MOVED 12 host:port" becomes
            // SlotsMovedException, "NOSCRIPT ..." becomes ScriptNotFoundException, and LOADING or
            // MASTERDOWN become JedisReadBusyException. All other error replies become
            // InvalidApiUsageException.
            if (msg.startsWith("MOVED")) {
                return new SlotsMovedException(msg, ex);
            }
            if (msg.startsWith("NOSCRIPT")) {
                return new ScriptNotFoundException(msg, ex);
            }
            if (msg.startsWith("LOADING") || msg.startsWith("MASTERDOWN")) {
                return new JedisReadBusyException(msg, ex);
            }
            return new InvalidApiUsageException(msg, ex);
        }
        if (ex instanceof IOException) {
            return new ConnectionFailureException(msg, ex);
        }
        return new InternalSystemException(msg, ex);
    }

    ////////////////////////////////////////////////////////////////
    // command execution, pipeline and transaction
    ////////////////////////////////////////////////////////////////

    private <T> T run(Converter<Object, T> builder, String name, byte[]... args) {
        // Wraps name and arguments in a JedisCommand; every simple command below goes through
        // here.
        return run(new JedisCommand(name, args), builder);
    }

    /**
     * Sends the command, then acts by mode. In a pipeline it records where the reply goes and
     * returns null. In a transaction outside a pipeline it reads and drops the QUEUED reply and
     * returns null. Otherwise it reads the reply and converts it. Any failure, including one in
     * the converter, passes through convertJedisAccessException.
     */
    private <T> T run(CommandData command, Converter<Object, T> builder) {
        try {
            // Only written here; the reply is read below or, in a pipeline, later by syncPipeline.
            command.convert(client);
            if (isPipelined()) {
                Response<T> response = new Response<T>(command, builder);
                // Pipeline inside MULTI: the reply now owed is QUEUED, so pending gets a null to
                // skip it, while the real result waits in txResponses for EXEC's array.
                if (isQueueing()) {
                    pending.add(null);
                    txResponses.add(response);
                    txCommands.add(command);
                } else {
                    // Pipeline outside MULTI: the same Response is filled by syncPipeline and
                    // handed back as this command's FutureResult.
                    pending.add(response);
                    pipelinedResults.add(new JedisResult(response, null));
                }
                return null;
            }
            if (isQueueing()) {
                // Reads the QUEUED acknowledgement; an error reply here is thrown by Jedis, so the
                // rejected command is not recorded.
                client.getOne();
                txResponses.add(new Response<T>(command, builder));
                txCommands.add(command);
                return null;
            }
            // Normal mode: one round trip, with the converter seeing the reply as Jedis returned
            // it.
            return builder.convert(client.getOne());
        } catch (Exception e) {
            throw convertJedisAccessException(e);
        }
    }

    /** 发出一个应答无需返回的命令(事务控制类) */
    private void control(byte[] name, byte[]... args) {
        // For MULTI, DISCARD, WATCH and UNWATCH. Outside a pipeline the reply is read and dropped.
        // Inside one, pending gets a null, so syncPipeline skips that reply while keeping later
        // positions aligned.
        try {
            new JedisCommand(name, args).convert(client);
            if (isPipelined()) {
                pending.add(null);
            } else {
                client.getOne();
            }
        } catch (Exception e) {
            throw convertJedisAccessException(e);
        }
    }

    /**
     * Blocking pops can wait longer than the read timeout, so a direct call lifts the socket
     * timeout and restores it afterwards. In a pipeline or transaction the command is only sent or
     * queued, so the normal timeout stays.
     */
    private <T> T blocking(Converter<Object, T> builder, String name, byte[]... args) {
        if (isPipelined() || isQueueing()) {
            return run(builder, name, args);
        }
        client.setTimeoutInfinite();
        try {
            return run(builder, name, args);
        } finally {
            // A broken connection is not touched again; close will hand it back as broken.
            if (!broken) {
                client.rollbackTimeout();
            }
        }
    }

    @Override
    public Object execute(String cmd, byte[]... args) {
        return run(OBJECT, cmd, args);
    }

    @Override
    public Object execute(CommandData command) {
        return run(command, OBJECT);
    }

    @Override
    public boolean isQueueing() {
        // MULTI is open exactly while txResponses is non-null.
        return txResponses != null;
    }

    @Override
    public boolean isPipelined() {
        return pending != null;
    }

    @Override
    public void openPipeline() {
        // Calling it again while a pipeline is open keeps the commands already sent.
        if (!isPipelined()) {
            pending = new ArrayList<Response<?>>();
            pipelinedResults = new LinkedList<FutureResult<JimFuture<?>>>();
        }
    }

    @Override
    public Queue<FutureResult<JimFuture<?>>> closePipeline() throws PipelineAccessException {
        // With no pipeline open, an empty queue is returned and nothing is read.
        if (!isPipelined()) {
            return new LinkedList<FutureResult<JimFuture<?>>>();
        }
        // Kept aside because the fields are cleared in finally, even when reading the replies
        // fails.
        Queue<FutureResult<JimFuture<?>>> results = pipelinedResults;
        try {
            syncPipeline();
        } finally {
            pending = null;
            pipelinedResults = null;
        }
        return results;
    }

    /** 读回pipeline中已发出命令的应答，填入各自的结果 */
    private void syncPipeline() {
        // Copies and clears pending first, so replies read here are not read again by a later
        // sync, such as the one watch does mid-pipeline.
        List<Response<?>> sent = new ArrayList<Response<?>>(pending);
        pending.clear();
        if (sent.isEmpty()) {
            return;
        }
        try {
            // Reads exactly one reply per sent command, nulls included. For pending [r1, null,
            // r2], three replies are read; r1 gets the first and r2 the third.
            List<Object> replies = client.getMany(sent.size());
            for (int i = 0; i < sent.size(); i++) {
                Response<?> response = sent.get(i);
                if (response != null) {
                    Object reply = replies.get(i);
                    // An error reply arrives from Jedis as an exception object and is stored,
                    // converted, as that command's result instead of failing the whole pipeline.
                    response.set(reply instanceof Exception ? toDataAccess((Exception) reply) : reply);
                }
            }
        } catch (Exception e) {
            // A read failure, not an error reply, fails the pipeline as a whole and marks the
            // connection broken if it is a connection error.
            throw new PipelineAccessException("Pipeline failed on " + node, convertJedisAccessException(e));
        }
    }

    @Override
    public void multi() {
        // A second MULTI is not sent; further commands keep queuing into the open transaction.
        if (isQueueing()) {
            return;
        }
        // Sent before the queues exist, so a failed MULTI leaves the connection out of transaction
        // mode.
        control(Protocol.Command.MULTI.raw);
        txResponses = new ArrayList<Response<?>>();
        txCommands = new LinkedList<CommandData>();
    }

    @Override
    public List<Object> exec() {
        if (!isQueueing()) {
            // no MULTI: the server answers with its error
            return run(new JedisCommand(Protocol.Command.EXEC.raw), TransactionBuilder.NONE);
        }
        // The queued Responses go to the EXEC converter, and the transaction fields are cleared
        // before sending, so the connection leaves transaction mode even if EXEC fails. The server
        // drops all watches on EXEC, hence watching is reset too.
        Converter<Object, List<Object>> builder = new TransactionBuilder(txResponses);
        Queue<CommandData> commands = txCommands;
        txResponses = null;
        txCommands = null;
        watching = false;
        JedisCommand exec = new JedisCommand(Protocol.Command.EXEC.raw);
        try {
            exec.convert(client);
            // In a pipeline, EXEC's reply is read later, and its FutureResult carries the queued
            // commands along.
            if (isPipelined()) {
                Response<List<Object>> response = new Response<List<Object>>(exec, builder);
                pending.add(response);
                pipelinedResults.add(new JedisResult(response, commands));
                return null;
            }
            // Directly, the array is split over the queued Responses; a null array, when a watched
            // key changed, gives null.
            return builder.convert(client.getOne());
        } catch (Exception e) {
            throw convertJedisAccessException(e);
        }
    }

    @Override
    public void discard() {
        // State is cleared before DISCARD is sent, so even a failed send leaves the connection out
        // of transaction mode.
        txResponses = null;
        txCommands = null;
        watching = false;
        control(Protocol.Command.DISCARD.raw);
    }

    @Override
    public void watch(byte[]... keys) {
        control(Protocol.Command.WATCH.raw, keys);
        // Set only after the send succeeds, so a failed WATCH does not make close send UNWATCH.
        watching = true;
        if (isPipelined()) {
            // the server must hold the watch before the caller goes on
            syncPipeline();
        }
    }

    @Override
    public void unwatch() {
        control(Protocol.Command.UNWATCH.raw);
        watching = false;
    }

    @Override
    public boolean isClosed() {
        return !jedis.isConnected();
    }

    /**
     * 读完未取的pipeline应答、放弃未提交的事务，然后还给连接池(出错的连接作废)或断开
     */
    @Override
    public void close() throws DataAccessException {
        // Steps run in order: drain the pipeline so no replies are left unread on the socket, then
        // DISCARD an open transaction, which also drops watches, or else UNWATCH. A failure in any
        // step marks the connection broken instead of being thrown.
        try {
            if (isPipelined()) {
                closePipeline();
            }
            if (isQueueing()) {
                discard();
            } else if (watching) {
                unwatch();
            }
        } catch (Exception e) {
            broken = true;
        }
        // Reset even when a step above failed, so the next user of a pooled connection finds no
        // pipeline, transaction or watch state.
        pending = null;
        pipelinedResults = null;
        txResponses = null;
        txCommands = null;
        watching = false;
        if (shardPool != null) {
            // Both this object's flag and Jedis's own broken flag are checked, since a failure may
            // have been recorded by either.
            if (broken || client.isBroken()) {
                shardPool.returnBrokenResource(node, this);
            } else {
                shardPool.returnResource(node, this);
            }
        } else {
            // Without a pool, the connection is closed and any error while closing is dropped.
            try {
                jedis.close();
            } catch (Exception ignore) {
            }
        }
    }

    ////////////////////////////////////////////////////////////////
    // key commands
    ////////////////////////////////////////////////////////////////

    @Override
    public Boolean exists(byte[] key) {
        return run(BOOLEAN, "EXISTS", key);
    }

    @Override
    public Long del(byte[]... keys) {
        // DEL answers how many of the given keys existed and were removed.
        return run(LONG, "DEL", keys);
    }

    @Override
    public DataType type(byte[] key) {
        // TYPE answers a status such as "string" or "none", which is decoded and mapped by
        // DataType.fromCode.
        return run(o -> DataType.fromCode(STRING.convert(o)), "TYPE", key);
    }

    @Override
    public Set<byte[]> keys(byte[] pattern) {
        return run(BYTES_SET, "KEYS", pattern);
    }

    @Override
    public KeyScanResult<String> scan(long bucket, long cursor, ScanOptions options) {
        // Options may be null; a missing COUNT becomes 10.
        String pattern = options == null ? null : options.getPattern();
        long count = options == null || options.getCount() == null ? 10 : options.getCount();
        try {
            // Goes through JimJedis.scanBucket instead of run, so it is never pipelined or queued.
            return jedis.scanBucket(bucket, pattern, count);
        } catch (Exception e) {
            throw convertJedisAccessException(e);
        }
    }

    @Override
    public Boolean expire(byte[] key, long seconds) {
        // EXPIRE answers 1 when a timeout was set and 0 when the key does not exist.
        return run(BOOLEAN, "EXPIRE", key, num(seconds));
    }

    @Override
    public Boolean pExpire(byte[] key, long millis) {
        return run(BOOLEAN, "PEXPIRE", key, num(millis));
    }

    @Override
    public Boolean expireAt(byte[] key, long unixTime) {
        return run(BOOLEAN, "EXPIREAT", key, num(unixTime));
    }

    @Override
    public Boolean pExpireAt(byte[] key, long unixTimeInMillis) {
        return run(BOOLEAN, "PEXPIREAT", key, num(unixTimeInMillis));
    }

    @Override
    public Boolean persist(byte[] key) {
        return run(BOOLEAN, "PERSIST", key);
    }

    @Override
    public Long ttl(byte[] key) {
        // TTL answers -2 for a missing key and -1 for a key without expiry.
        return run(LONG, "TTL", key);
    }

    @Override
    public Long pTtl(byte[] key) {
        return run(LONG, "PTTL", key);
    }

    @Override
    public List<byte[]> sort(byte[] key, SortParameters params) {
        List<byte[]> args = new ArrayList<byte[]>();
        args.add(key);
        if (params != null) {
            // LIMIT is added only when both offset and count are set. For offset 0, count 10 and
            // desc, the arguments are key LIMIT 0 10 DESC.
            if (params.getOffset() != null && params.getCount() != null) {
                args.add(raw("LIMIT"));
                args.add(num(params.getOffset()));
                args.add(num(params.getCount()));
            }
            if (params.isDesc()) {
                args.add(raw("DESC"));
            }
            if (params.isAlpha()) {
                args.add(raw("ALPHA"));
            }
        }
        return run(BYTES_LIST, "SORT", args.toArray(new byte[args.size()][]));
    }

    @Override
    public byte[] dump(byte[] key) {
        return run(BYTES, "DUMP", key);
    }

    @Override
    public void restore(byte[] key, long ttlInMillis, byte[] serializedValue) {
        // A ttl of 0 makes RESTORE keep the key without expiry; the OK reply is dropped.
        run(VOID, "RESTORE", key, num(ttlInMillis), serializedValue);
    }

    ////////////////////////////////////////////////////////////////
    // string commands
    ////////////////////////////////////////////////////////////////

    @Override
    public byte[] get(byte[] key) {
        return run(BYTES, "GET", key);
    }

    @Override
    public byte[] getSet(byte[] key, byte[] newValue) {
        return run(BYTES, "GETSET", key, newValue);
    }

    @Override
    public List<byte[]> mGet(byte[]... keys) {
        // One element per key, in order, with null where a key is missing.
        return run(BYTES_LIST, "MGET", keys);
    }

    @Override
    public void set(byte[] key, byte[] value) {
        run(VOID, "SET", key, value);
    }

    @Override
    public Boolean set(byte[] key, byte[] value, boolean nx) {
        if (nx) {
            // Without NX, SET answers OK, so the result is true unless the command fails.
            return run(OK_OR_NIL, "SET", key, value, raw("NX"));
        }
        return run(OK_OR_NIL, "SET", key, value);
    }

    /**
     * @param millis time to live in milliseconds (the callers pass milliseconds)
     */
    @Override
    public Boolean set(byte[] key, byte[] value, long millis, boolean nx) {
        if (nx) {
            // PX carries milliseconds: millis 1500 with nx gives SET key value PX 1500 NX.
            return run(OK_OR_NIL, "SET", key, value, raw("PX"), num(millis), raw("NX"));
        }
        return run(OK_OR_NIL, "SET", key, value, raw("PX"), num(millis));
    }

    @Override
    public Boolean setNX(byte[] key, byte[] value) {
        return run(BOOLEAN, "SETNX", key, value);
    }

    @Override
    public void setEx(byte[] key, long seconds, byte[] value) {
        run(VOID, "SETEX", key, num(seconds), value);
    }

    @Override
    public void pSetEx(byte[] key, long millis, byte[] value) {
        run(VOID, "PSETEX", key, num(millis), value);
    }

    @Override
    public void mSet(Map<byte[], byte[]> m) {
        // MSET k1 v1 k2 v2 ... in the map's iteration order; a null key to flatten adds no leading
        // argument.
        run(VOID, "MSET", flatten(null, m));
    }

    @Override
    public Boolean mSetNX(Map<byte[], byte[]> m) {
        return run(BOOLEAN, "MSETNX", flatten(null, m));
    }

    @Override
    public Long incr(byte[] key) {
        return run(LONG, "INCR", key);
    }

    @Override
    public Long incrBy(byte[] key, long value) {
        return run(LONG, "INCRBY", key, num(value));
    }

    @Override
    public Double incrBy(byte[] key, double value) {
        return run(DOUBLE, "INCRBYFLOAT", key, num(value));
    }

    @Override
    public Long decr(byte[] key) {
        return run(LONG, "DECR", key);
    }

    @Override
    public Long decrBy(byte[] key, long value) {
        return run(LONG, "DECRBY", key, num(value));
    }

    @Override
    public Long append(byte[] key, byte[] value) {
        return run(LONG, "APPEND", key, value);
    }

    @Override
    public byte[] getRange(byte[] key, long start, long end) {
        return run(BYTES, "GETRANGE", key, num(start), num(end));
    }

    @Override
    public void setRange(byte[] key, byte[] value, long offset) {
        // SETRANGE takes the offset before the value, the reverse of this method's parameter
        // order.
        run(VOID, "SETRANGE", key, num(offset), value);
    }

    @Override
    public Boolean getBit(byte[] key, long offset) {
        return run(BOOLEAN, "GETBIT", key, num(offset));
    }

    @Override
    public Boolean setBit(byte[] key, long offset, boolean value) {
        // The bit goes on the wire as 1 or 0.
        return run(BOOLEAN, "SETBIT", key, num(offset), num(value ? 1 : 0));
    }

    @Override
    public Long bitCount(byte[] key) {
        return run(LONG, "BITCOUNT", key);
    }

    @Override
    public Long bitCount(byte[] key, long begin, long end) {
        return run(LONG, "BITCOUNT", key, num(begin), num(end));
    }

    @Override
    public Long bitOp(BitOperation op, byte[] destination, byte[]... keys) {
        // BITOP takes the operation name first, then the destination, then the sources, so the
        // enum names are sent as they are.
        return run(LONG, "BITOP", concat(raw(op.name()), concat(destination, keys)));
    }

    @Override
    public Long strLen(byte[] key) {
        return run(LONG, "STRLEN", key);
    }

    ////////////////////////////////////////////////////////////////
    // list commands
    ////////////////////////////////////////////////////////////////

    @Override
    public Long rPush(byte[] key, byte[]... values) {
        // concat puts the key at index 0 ahead of the values.
        return run(LONG, "RPUSH", concat(key, values));
    }

    @Override
    public Long lPush(byte[] key, byte[]... values) {
        return run(LONG, "LPUSH", concat(key, values));
    }

    @Override
    public Long rPushX(byte[] key, byte[] value) {
        return run(LONG, "RPUSHX", key, value);
    }

    @Override
    public Long lPushX(byte[] key, byte[] value) {
        return run(LONG, "LPUSHX", key, value);
    }

    @Override
    public Long lLen(byte[] key) {
        return run(LONG, "LLEN", key);
    }

    @Override
    public List<byte[]> lRange(byte[] key, long begin, long end) {
        return run(BYTES_LIST, "LRANGE", key, num(begin), num(end));
    }

    @Override
    public void lTrim(byte[] key, long begin, long end) {
        run(VOID, "LTRIM", key, num(begin), num(end));
    }

    @Override
    public byte[] lIndex(byte[] key, long index) {
        return run(BYTES, "LINDEX", key, num(index));
    }

    @Override
    public Long lInsert(byte[] key, Position where, byte[] pivot, byte[] value) {
        // LINSERT answers the new length, or -1 when the pivot is not found.
        return run(LONG, "LINSERT", key, raw(where.name()), pivot, value);
    }

    @Override
    public void lSet(byte[] key, long index, byte[] value) {
        run(VOID, "LSET", key, num(index), value);
    }

    @Override
    public Long lRem(byte[] key, long count, byte[] value) {
        // A positive count removes from the head, a negative one from the tail, and 0 removes
        // every match.
        return run(LONG, "LREM", key, num(count), value);
    }

    @Override
    public byte[] lPop(byte[] key) {
        return run(BYTES, "LPOP", key);
    }

    @Override
    public byte[] rPop(byte[] key) {
        return run(BYTES, "RPOP", key);
    }

    @Override
    public List<byte[]> bLPop(int timeout, byte[]... keys) {
        // BLPOP takes the keys first and the timeout last, so num(timeout) is appended after them.
        return blocking(BYTES_LIST, "BLPOP", concat(keys, num(timeout)));
    }

    @Override
    public List<byte[]> bRPop(int timeout, byte[]... keys) {
        return blocking(BYTES_LIST, "BRPOP", concat(keys, num(timeout)));
    }

    @Override
    public byte[] rPopLPush(byte[] srcKey, byte[] dstKey) {
        return run(BYTES, "RPOPLPUSH", srcKey, dstKey);
    }

    @Override
    public byte[] bRPopLPush(int timeout, byte[] srcKey, byte[] dstKey) {
        return blocking(BYTES, "BRPOPLPUSH", srcKey, dstKey, num(timeout));
    }

    ////////////////////////////////////////////////////////////////
    // set commands
    ////////////////////////////////////////////////////////////////

    @Override
    public Long sAdd(byte[] key, byte[]... values) {
        return run(LONG, "SADD", concat(key, values));
    }

    @Override
    public Long sRem(byte[] key, byte[]... values) {
        return run(LONG, "SREM", concat(key, values));
    }

    @Override
    public byte[] sPop(byte[] key) {
        return run(BYTES, "SPOP", key);
    }

    @Override
    public Boolean sMove(byte[] srckey, byte[] destkey, byte[] value) {
        return run(BOOLEAN, "SMOVE", srckey, destkey, value);
    }

    @Override
    public Long sCard(byte[] key) {
        return run(LONG, "SCARD", key);
    }

    @Override
    public Boolean sIsMember(byte[] key, byte[] value) {
        return run(BOOLEAN, "SISMEMBER", key, value);
    }

    @Override
    public Set<byte[]> sInter(byte[]... keys) {
        return run(BYTES_SET, "SINTER", keys);
    }

    @Override
    public Long sInterStore(byte[] destKey, byte[]... keys) {
        return run(LONG, "SINTERSTORE", concat(destKey, keys));
    }

    @Override
    public Set<byte[]> sUnion(byte[]... keys) {
        return run(BYTES_SET, "SUNION", keys);
    }

    @Override
    public Long sUnionStore(byte[] destKey, byte[]... keys) {
        return run(LONG, "SUNIONSTORE", concat(destKey, keys));
    }

    @Override
    public Set<byte[]> sDiff(byte[]... keys) {
        return run(BYTES_SET, "SDIFF", keys);
    }

    @Override
    public Long sDiffStore(byte[] destKey, byte[]... keys) {
        return run(LONG, "SDIFFSTORE", concat(destKey, keys));
    }

    @Override
    public Set<byte[]> sMembers(byte[] key) {
        return run(BYTES_SET, "SMEMBERS", key);
    }

    @Override
    public byte[] sRandMember(byte[] key) {
        return run(BYTES, "SRANDMEMBER", key);
    }

    @Override
    public List<byte[]> sRandMember(byte[] key, long count) {
        return run(BYTES_LIST, "SRANDMEMBER", key, num(count));
    }

    @Override
    public ScanResult<byte[]> sScan(byte[] key, long cursor, ScanOptions options) {
        // SSCAN answers [cursor, members]; element 1 is the member list, and scanResult reads the
        // cursor from element 0.
        return run(o -> scanResult(o, BYTES_LIST.convert(((List<?>) o).get(1))), "SSCAN",
                scanArgs(key, cursor, options));
    }

    ////////////////////////////////////////////////////////////////
    // sorted set commands
    ////////////////////////////////////////////////////////////////

    @Override
    public Boolean zAdd(byte[] key, double score, byte[] member) {
        // ZADD key score member, with infinite scores sent as +inf or -inf.
        return run(BOOLEAN, "ZADD", key, num(score), member);
    }

    @Override
    public Long zAdd(byte[] key, Set<ZSetTuple> tuples) {
        // Each tuple adds its score, then its member, in the set's iteration order.
        List<byte[]> args = new ArrayList<byte[]>();
        args.add(key);
        for (ZSetTuple tuple : tuples) {
            args.add(num(tuple.getScore()));
            args.add(tuple.getValue());
        }
        return run(LONG, "ZADD", args.toArray(new byte[args.size()][]));
    }

    @Override
    public Long zRem(byte[] key, byte[]... members) {
        return run(LONG, "ZREM", concat(key, members));
    }

    @Override
    public Double zIncrBy(byte[] key, double score, byte[] member) {
        return run(DOUBLE, "ZINCRBY", key, num(score), member);
    }

    @Override
    public Long zRank(byte[] key, byte[] member) {
        // A missing member gives a nil reply, which LONG passes on as null.
        return run(LONG, "ZRANK", key, member);
    }

    @Override
    public Long zRevRank(byte[] key, byte[] member) {
        return run(LONG, "ZREVRANK", key, member);
    }

    @Override
    public Set<byte[]> zRange(byte[] key, long start, long end) {
        return run(BYTES_SET, "ZRANGE", key, num(start), num(end));
    }

    @Override
    public Set<ZSetTuple> zRangeWithScores(byte[] key, long start, long end) {
        return run(TUPLES, "ZRANGE", key, num(start), num(end), raw("WITHSCORES"));
    }

    @Override
    public Set<byte[]> zRangeByScore(byte[] key, double min, double max) {
        return run(BYTES_SET, "ZRANGEBYSCORE", key, num(min), num(max));
    }

    @Override
    public Set<ZSetTuple> zRangeByScoreWithScores(byte[] key, double min, double max) {
        return run(TUPLES, "ZRANGEBYSCORE", key, num(min), num(max), raw("WITHSCORES"));
    }

    @Override
    public Set<byte[]> zRangeByScore(byte[] key, double min, double max, long offset, long count) {
        return run(BYTES_SET, "ZRANGEBYSCORE", key, num(min), num(max), raw("LIMIT"), num(offset), num(count));
    }

    @Override
    public Set<ZSetTuple> zRangeByScoreWithScores(byte[] key, double min, double max, long offset, long count) {
        return run(TUPLES, "ZRANGEBYSCORE", key, num(min), num(max), raw("WITHSCORES"), raw("LIMIT"), num(offset),
                num(count));
    }

    @Override
    public Set<byte[]> zRevRange(byte[] key, long start, long end) {
        return run(BYTES_SET, "ZREVRANGE", key, num(start), num(end));
    }

    @Override
    public Set<ZSetTuple> zRevRangeWithScores(byte[] key, long start, long end) {
        return run(TUPLES, "ZREVRANGE", key, num(start), num(end), raw("WITHSCORES"));
    }

    @Override
    public Set<byte[]> zRevRangeByScore(byte[] key, double max, double min) {
        // ZREVRANGEBYSCORE takes max before min, matching this method's parameter order.
        return run(BYTES_SET, "ZREVRANGEBYSCORE", key, num(max), num(min));
    }

    @Override
    public Set<ZSetTuple> zRevRangeByScoreWithScores(byte[] key, double max, double min) {
        return run(TUPLES, "ZREVRANGEBYSCORE", key, num(max), num(min), raw("WITHSCORES"));
    }

    @Override
    public Set<byte[]> zRevRangeByScore(byte[] key, double max, double min, long offset, long count) {
        return run(BYTES_SET, "ZREVRANGEBYSCORE", key, num(max), num(min), raw("LIMIT"), num(offset), num(count));
    }

    @Override
    public Set<ZSetTuple> zRevRangeByScoreWithScores(byte[] key, double max, double min, long offset, long count) {
        return run(TUPLES, "ZREVRANGEBYSCORE", key, num(max), num(min), raw("WITHSCORES"), raw("LIMIT"),
                num(offset), num(count));
    }

    @Override
    public Long zCount(byte[] key, double min, double max) {
        return run(LONG, "ZCOUNT", key, num(min), num(max));
    }

    @Override
    public Long zCard(byte[] key) {
        return run(LONG, "ZCARD", key);
    }

    @Override
    public Double zScore(byte[] key, byte[] member) {
        return run(DOUBLE, "ZSCORE", key, member);
    }

    @Override
    public Long zRemRange(byte[] key, long start, long end) {
        // Removes by rank, through ZREMRANGEBYRANK.
        return run(LONG, "ZREMRANGEBYRANK", key, num(start), num(end));
    }

    @Override
    public Long zRemRangeByScore(byte[] key, double min, double max) {
        return run(LONG, "ZREMRANGEBYSCORE", key, num(min), num(max));
    }

    @Override
    public Long zUnionStore(byte[] destination, byte[]... keys) {
        // No weights and no aggregate: storeArgs leaves both clauses out.
        return zUnionStore(destination, null, null, keys);
    }

    @Override
    public Long zUnionStore(byte[] destination, Aggregate algrithm, int[] weight, byte[]... keys) {
        return run(LONG, "ZUNIONSTORE", storeArgs(destination, algrithm, weight, keys));
    }

    @Override
    public Long zInterStore(byte[] destination, byte[]... keys) {
        return zInterStore(destination, null, null, keys);
    }

    @Override
    public Long zInterStore(byte[] destination, Aggregate algrithm, int[] weight, byte[]... keys) {
        return run(LONG, "ZINTERSTORE", storeArgs(destination, algrithm, weight, keys));
    }

    @Override
    public Set<byte[]> zRangeByLex(byte[] key, byte[] min, byte[] max) {
        return run(BYTES_SET, "ZRANGEBYLEX", key, min, max);
    }

    @Override
    public Set<byte[]> zRangeByLex(byte[] key, byte[] min, byte[] max, long offset, long count) {
        return run(BYTES_SET, "ZRANGEBYLEX", key, min, max, raw("LIMIT"), num(offset), num(count));
    }

    @Override
    public Long zRemRangeByLex(byte[] key, byte[] min, byte[] max) {
        return run(LONG, "ZREMRANGEBYLEX", key, min, max);
    }

    @Override
    public ScanResult<ZSetTuple> zScan(byte[] key, long cursor, ScanOptions options) {
        // ZSCAN's element 1 alternates member and score, which toTuples pairs.
        return run(o -> scanResult(o, toTuples(BYTES_LIST.convert(((List<?>) o).get(1)))), "ZSCAN",
                scanArgs(key, cursor, options));
    }

    ////////////////////////////////////////////////////////////////
    // hash commands
    ////////////////////////////////////////////////////////////////

    @Override
    public Boolean hSet(byte[] key, byte[] field, byte[] value) {
        return run(BOOLEAN, "HSET", key, field, value);
    }

    @Override
    public Boolean hSetNX(byte[] key, byte[] field, byte[] value) {
        return run(BOOLEAN, "HSETNX", key, field, value);
    }

    @Override
    public byte[] hGet(byte[] key, byte[] field) {
        return run(BYTES, "HGET", key, field);
    }

    @Override
    public List<byte[]> hMGet(byte[] key, byte[]... fields) {
        return run(BYTES_LIST, "HMGET", concat(key, fields));
    }

    @Override
    public void hMSet(byte[] key, Map<byte[], byte[]> hash) {
        // flatten puts the key first, then field and value pairs.
        run(VOID, "HMSET", flatten(key, hash));
    }

    @Override
    public Long hIncrBy(byte[] key, byte[] field, long delta) {
        return run(LONG, "HINCRBY", key, field, num(delta));
    }

    @Override
    public Double hIncrBy(byte[] key, byte[] field, double delta) {
        return run(DOUBLE, "HINCRBYFLOAT", key, field, num(delta));
    }

    @Override
    public Boolean hExists(byte[] key, byte[] field) {
        return run(BOOLEAN, "HEXISTS", key, field);
    }

    @Override
    public Long hDel(byte[] key, byte[]... fields) {
        return run(LONG, "HDEL", concat(key, fields));
    }

    @Override
    public Long hLen(byte[] key) {
        return run(LONG, "HLEN", key);
    }

    @Override
    public Set<byte[]> hKeys(byte[] key) {
        return run(BYTES_SET, "HKEYS", key);
    }

    @Override
    public List<byte[]> hVals(byte[] key) {
        return run(BYTES_LIST, "HVALS", key);
    }

    @Override
    public Map<byte[], byte[]> hGetAll(byte[] key) {
        return run(BYTES_MAP, "HGETALL", key);
    }

    @Override
    public ScanResult<Map.Entry<byte[], byte[]>> hScan(byte[] key, long cursor, ScanOptions options) {
        // HSCAN's element 1 alternates field and value; each pair becomes a SimpleEntry, keeping
        // reply order.
        return run(o -> {
            List<byte[]> flat = BYTES_LIST.convert(((List<?>) o).get(1));
            List<Map.Entry<byte[], byte[]>> entries = new ArrayList<Map.Entry<byte[], byte[]>>();
            for (int i = 0; i + 1 < flat.size(); i += 2) {
                entries.add(new AbstractMap.SimpleEntry<byte[], byte[]>(flat.get(i), flat.get(i + 1)));
            }
            return scanResult(o, entries);
        }, "HSCAN", scanArgs(key, cursor, options));
    }

    ////////////////////////////////////////////////////////////////
    // HyperLogLog, scripting, jim extensions
    ////////////////////////////////////////////////////////////////

    @Override
    public Long pfAdd(byte[] key, byte[]... values) {
        return run(LONG, "PFADD", concat(key, values));
    }

    @Override
    public Long pfCount(byte[]... keys) {
        return run(LONG, "PFCOUNT", keys);
    }

    @Override
    public byte[] scriptLoad(byte[] lua) {
        // SCRIPT LOAD answers the sha as a bulk string, returned here as raw bytes.
        return run(BYTES, "SCRIPT", raw("LOAD"), lua);
    }

    /**
     * 按sha执行脚本；bulk应答转为String，多条应答转为List
     */
    @Override
    public Object evalsha(String sha, List<String> keys, List<String> args) {
        // EVALSHA sha numkeys key... arg...: the key count tells the server where keys end. For
        // keys [a, b] and args [x], the call is EVALSHA sha 2 a b x.
        List<byte[]> params = new ArrayList<byte[]>();
        params.add(raw(sha));
        params.add(num(keys.size()));
        for (String key : keys) {
            params.add(raw(key));
        }
        for (String arg : args) {
            params.add(raw(arg));
        }
        return run(JedisConnection::scriptReply, "EVALSHA", params.toArray(new byte[params.size()][]));
    }

    /**
     * 执行命令并WAIT syncNum个副本确认(JimDB的同步复制写)。
     *
     * @return [命令应答(服务端错误为异常对象), 确认的副本数(Long)]
     */
    @Override
    public List<Object> syncEx(int syncNum, long timeout, byte[] command, byte[] key, byte[]... args) {
        List<Object> replies;
        try {
            // Goes through JimJedis directly, so it is neither pipelined nor queued.
            replies = jedis.syncEx(syncNum, timeout, command, concat(key, args));
        } catch (Exception e) {
            throw convertJedisAccessException(e);
        }
        // Element 1 is the acknowledgement count; an error there fails the whole call, while an
        // error from the command itself stays in element 0.
        if (replies.get(1) instanceof Exception) {
            throw toDataAccess((Exception) replies.get(1));
        }
        Object reply = replies.get(0);
        return Arrays.asList(reply instanceof Exception ? toDataAccess((Exception) reply) : reply, replies.get(1));
    }

    /**
     * 字典序在[start, end]内的key(升序)，边界写法同ZRANGEBYLEX，"-"表示该侧不限
     */
    @Override
    public Set<byte[]> jRange(byte[] start, byte[] end) {
        // Passes offset 0 and count -1 on to JimJedis.jRange unchanged.
        return jRange(start, end, 0, -1);
    }

    @Override
    public Set<byte[]> jRange(byte[] start, byte[] end, int offset, int count) {
        try {
            return new LinkedHashSet<byte[]>(jedis.jRange(start, end, offset, count, false));
        } catch (Exception e) {
            throw convertJedisAccessException(e);
        }
    }

    /**
     * 字典序在[min, max]内的key(降序)，参数次序同ZREVRANGEBYLEX: 先max后min
     */
    @Override
    public Set<byte[]> jRevrange(byte[] max, byte[] min) {
        return jRevrange(max, min, 0, -1);
    }

    @Override
    public Set<byte[]> jRevrange(byte[] max, byte[] min, int offset, int count) {
        try {
            // The same jRange call with the bounds back in min, max order and the reverse flag
            // set: jRevrange(z, a) asks for [a, z] in descending order.
            return new LinkedHashSet<byte[]>(jedis.jRange(min, max, offset, count, true));
        } catch (Exception e) {
            throw convertJedisAccessException(e);
        }
    }

    ////////////////////////////////////////////////////////////////
    // connection and server commands
    ////////////////////////////////////////////////////////////////

    @Override
    public void select(int dbIndex) {
        // Changes the db of this socket only; new connections still select the Node's db.
        run(VOID, "SELECT", num(dbIndex));
    }

    @Override
    public byte[] echo(byte[] message) {
        return run(BYTES, "ECHO", message);
    }

    @Override
    public String ping() {
        // PING answers the status PONG, decoded to a String.
        return run(STRING, "PING");
    }

    @Override
    public void bgReWriteAof() {
        run(VOID, "BGREWRITEAOF");
    }

    @Override
    public void bgSave() {
        run(VOID, "BGSAVE");
    }

    @Override
    public Long lastSave() {
        return run(LONG, "LASTSAVE");
    }

    @Override
    public void save() {
        run(VOID, "SAVE");
    }

    @Override
    public Long dbSize() {
        return run(LONG, "DBSIZE");
    }

    @Override
    public void flushDB() {
        run(VOID, "FLUSHDB");
    }

    @Override
    public Properties info() {
        // INFO answers one text block, and toProperties keeps its key:value lines.
        return run(JedisConnection::toProperties, "INFO");
    }

    @Override
    public Properties info(String section) {
        return run(JedisConnection::toProperties, "INFO", raw(section));
    }

    /**
     * 服务端关闭后连接断开，作废本连接
     */
    @Override
    public void shutdown() {
        try {
            // The server closes the socket instead of answering, so the connection failure is the
            // expected outcome; it is swallowed and the connection is marked broken.
            run(VOID, "SHUTDOWN");
        } catch (ConnectionFailureException expected) {
            broken = true;
        }
    }

    @Override
    public List<String> getConfig(String pattern) {
        // CONFIG GET answers names and values alternating, returned flat, e.g. [maxmemory, 0,
        // maxmemory-policy, noeviction].
        return run(STRING_LIST, "CONFIG", raw("GET"), raw(pattern));
    }

    @Override
    public void setConfig(String param, String value) {
        run(VOID, "CONFIG", raw("SET"), raw(param), raw(value));
    }

    @Override
    public void resetConfigStats() {
        run(VOID, "CONFIG", raw("RESETSTAT"));
    }

    /**
     * @return 服务端当前时间(毫秒)
     */
    @Override
    public Long time() {
        return run(o -> {
            List<String> t = STRING_LIST.convert(o);
            // TIME answers seconds and microseconds as strings. [100, 123456] gives 100 * 1000 +
            // 123 = 100123 ms, with the microsecond remainder truncated.
            return Long.parseLong(t.get(0)) * 1000L + Long.parseLong(t.get(1)) / 1000L;
        }, "TIME");
    }

    @Override
    public void killClient(String host, int port) {
        // CLIENT KILL takes one ip:port argument, in the form CLIENT LIST shows.
        run(VOID, "CLIENT", raw("KILL"), raw(host + ":" + port));
    }

    @Override
    public void setClientName(byte[] name) {
        run(VOID, "CLIENT", raw("SETNAME"), name);
    }

    @Override
    public String getClientName() {
        return run(STRING, "CLIENT", raw("GETNAME"));
    }

    @Override
    public List<ClientInfo> getClientList() {
        // CLIENT LIST answers one client per line; lines are split on LF with an optional CR
        // before being parsed.
        return run(o -> new StringToClientInfoConverter().convert(STRING.convert(o).split("\r?\n")), "CLIENT",
                raw("LIST"));
    }

    @Override
    public void slaveOf(String host, int port) {
        run(VOID, "SLAVEOF", raw(host), num(port));
    }

    @Override
    public void slaveOfNoOne() {
        // SLAVEOF NO ONE turns the server back into a master.
        run(VOID, "SLAVEOF", raw("NO"), raw("ONE"));
    }

    ////////////////////////////////////////////////////////////////
    // helpers
    ////////////////////////////////////////////////////////////////

    private static byte[] raw(String s) {
        // Turns text into the bytes sent on the wire, through SafeEncoder.
        return SafeEncoder.encode(s);
    }

    private static byte[] num(long n) {
        // Integers go as decimal text: -1 becomes "-1".
        return SafeEncoder.encode(String.valueOf(n));
    }

    private static byte[] num(double d) {
        // Infinities are spelt +inf and -inf, as score bounds take them; other values use
        // String.valueOf, so 2.5 becomes "2.5".
        if (Double.isInfinite(d)) {
            return raw(d > 0 ? "+inf" : "-inf");
        }
        return raw(String.valueOf(d));
    }

    private static Double toDouble(byte[] raw) {
        // Takes inf or +inf as positive and -inf as negative infinity; any other text goes to
        // Double.valueOf, which throws NumberFormatException on non-numbers.
        String s = SafeEncoder.encode(raw);
        if ("inf".equals(s) || "+inf".equals(s)) {
            return Double.POSITIVE_INFINITY;
        }
        if ("-inf".equals(s)) {
            return Double.NEGATIVE_INFINITY;
        }
        return Double.valueOf(s);
    }

    private static byte[][] concat(byte[] first, byte[]... rest) {
        // concat(k, [a, b]) gives [k, a, b]; with no rest it gives [k].
        byte[][] all = new byte[rest.length + 1][];
        all[0] = first;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return all;
    }

    private static byte[][] concat(byte[][] first, byte[] last) {
        // concat([a, b], t) gives [a, b, t].
        byte[][] all = Arrays.copyOf(first, first.length + 1);
        all[first.length] = last;
        return all;
    }

    private static byte[][] flatten(byte[] key, Map<byte[], byte[]> map) {
        List<byte[]> args = new ArrayList<byte[]>();
        // A null key adds no leading argument, as for MSET; the map's iteration order decides the
        // pair order.
        if (key != null) {
            args.add(key);
        }
        for (Map.Entry<byte[], byte[]> entry : map.entrySet()) {
            args.add(entry.getKey());
            args.add(entry.getValue());
        }
        return args.toArray(new byte[args.size()][]);
    }

    private static byte[][] storeArgs(byte[] destination, Aggregate aggregate, int[] weights,
            byte[]... keys) {
        // Builds destination, numkeys, the keys, then an optional WEIGHTS w... and an optional
        // AGGREGATE clause. Destination d, keys a and b, weights {2, 3} and aggregate SUM give d 2
        // a b WEIGHTS 2 3 AGGREGATE SUM.
        List<byte[]> args = new ArrayList<byte[]>();
        args.add(destination);
        args.add(num(keys.length));
        args.addAll(Arrays.asList(keys));
        if (weights != null) {
            args.add(raw("WEIGHTS"));
            for (int weight : weights) {
                args.add(num(weight));
            }
        }
        if (aggregate != null) {
            args.add(raw("AGGREGATE"));
            args.add(raw(aggregate.name()));
        }
        return args.toArray(new byte[args.size()][]);
    }

    private static byte[][] scanArgs(byte[] key, long cursor, ScanOptions options) {
        List<byte[]> args = new ArrayList<byte[]>();
        args.add(key);
        // The cursor is sent unsigned, so cursors above Long.MAX_VALUE, held as negative longs,
        // round-trip: -1 is sent as 18446744073709551615.
        args.add(raw(Long.toUnsignedString(cursor)));
        if (options != null && options.getPattern() != null) {
            args.add(raw("MATCH"));
            args.add(raw(options.getPattern()));
        }
        if (options != null && options.getCount() != null) {
            args.add(raw("COUNT"));
            args.add(num(options.getCount()));
        }
        return args.toArray(new byte[args.size()][]);
    }

    private static <T> ScanResult<T> scanResult(Object reply, List<T> items) {
        // Parses the cursor as unsigned, the inverse of scanArgs; a cursor of 0 means the scan is
        // complete.
        long cursor = Long.parseUnsignedLong(STRING.convert(((List<?>) reply).get(0)));
        return new ScanResult<T>(cursor, items);
    }

    private static List<ZSetTuple> toTuples(List<byte[]> flat) {
        // Pairs flat member, score items: [m1, "1.5", m2, "inf"] gives (m1, 1.5) and (m2,
        // Infinity). A lone last item is dropped.
        List<ZSetTuple> tuples = new ArrayList<ZSetTuple>(flat.size() / 2);
        for (int i = 0; i + 1 < flat.size(); i += 2) {
            tuples.add(new DefaultZSetTuple(flat.get(i), toDouble(flat.get(i + 1))));
        }
        return tuples;
    }

    private static Properties toProperties(Object reply) {
        Properties properties = new Properties();
        for (String line : STRING.convert(reply).split("\r?\n")) {
            int idx = line.indexOf(':');
            // Lines starting with # are section headers and are skipped, as are lines with no
            // colon or a leading colon. The value is everything after the first colon:
            // "db0:keys=1,expires=0" gives db0 = keys=1,expires=0.
            if (!line.startsWith("#") && idx > 0) {
                properties.setProperty(line.substring(0, idx), line.substring(idx + 1));
            }
        }
        return properties;
    }

    private static Object scriptReply(Object reply) {
        // Decodes bulk replies to String at every nesting level; integers and nil pass through
        // unchanged.
        if (reply instanceof byte[]) {
            return SafeEncoder.encode((byte[]) reply);
        }
        if (reply instanceof List) {
            List<Object> list = new ArrayList<Object>();
            for (Object item : (List<?>) reply) {
                list.add(scriptReply(item));
            }
            return list;
        }
        return reply;
    }

    /**
     * EXEC的应答: 逐条交给排队命令的应答转换，服务端错误作为DataAccessException放在结果列表中；
     * WATCH的key被改动时EXEC应答为null
     */
    private static class TransactionBuilder implements Converter<Object, List<Object>> {

        /**
         * With no Responses, every element of the reply passes through as it came; used for an
         * EXEC sent without MULTI.
         */
        static final Converter<Object, List<Object>> NONE = new TransactionBuilder(new ArrayList<Response<?>>());

        private final List<Response<?>> responses;

        TransactionBuilder(List<Response<?>> responses) {
            this.responses = responses;
        }

        @Override
        public List<Object> convert(Object reply) {
            if (reply == null) {
                return null;
            }
            List<?> raw = (List<?>) reply;
            List<Object> results = new ArrayList<Object>(raw.size());
            for (int i = 0; i < raw.size(); i++) {
                Object item = raw.get(i);
                // Replies beyond the queued Responses are kept raw.
                if (i >= responses.size()) {
                    results.add(item);
                    continue;
                }
                Response<?> response = responses.get(i);
                // Filling each queued Response here also gives it its value, so anything holding
                // that Response sees the result.
                response.set(item instanceof Exception ? toDataAccess((Exception) item) : item);
                try {
                    results.add(response.get());
                } catch (DataAccessException e) {
                    results.add(e);
                }
            }
            return results;
        }
    }

    /**
     * pipeline中一条命令(或一个事务)的结果
     */
    private static class JedisResult extends FutureResult<JimFuture<?>> {

        JedisResult(Response<?> response, Queue<CommandData> txCommands) {
            super(response);
            // Null for a single command; for an EXEC it holds the commands queued in that
            // transaction.
            this.txCommands = txCommands;
        }

        @Override
        public Object get() {
            // Converts the held value each time get is called.
            return convert(resultHolder.get());
        }
    }
}
