/*
 * Runs a Redis-style MULTI/EXEC transaction through the pipeline machinery inherited from
 * PipelineClient, tied to one route key. The constructor derives that route key, and getExecutor
 * rejects any command key whose route key differs, so commands go to the executor for that one
 * key. multi, watch, unwatch and discard queue commands on the held connection. exec sends EXEC
 * and collects the queued results in order, resending after a slots-moved error. It then closes
 * the connections and resets state so the client can run another transaction.
 */
package com.jd.jim.cli;

import com.jd.jim.cli.driver.CommandData;
import com.jd.jim.cli.driver.FutureResult;
import com.jd.jim.cli.driver.JimFuture;
import com.jd.jim.cli.driver.exception.ConnectionTimeoutException;
import com.jd.jim.cli.driver.exception.DataAccessException;
import com.jd.jim.cli.driver.exception.SlotsMovedException;
import com.jd.jim.cli.driver.jedis.JedisConnection;
import com.jd.jim.cli.driver.spi.Connection;
import com.jd.jim.cli.monitor.MonitorPostProcessor;
import com.jd.jim.cli.redis.jedis.Protocol;
import com.jd.jim.cli.redis.jedis.Response;
import com.jd.jim.cli.shard.KeyShardEncoder;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransactionClient extends PipelineClient {
    protected static final Logger logger = LoggerFactory.getLogger(TransactionClient.class);
    protected byte[] routeKey;
    protected KeyShardEncoder shardEncoder;

    /**
     * set transactionKey
     *
     * @param key       transactionKey
     * @param cluster   cluster of operation
     */
    public TransactionClient(byte[] key, Cluster cluster) {
        super(cluster);
        this.shardEncoder = cluster.shardEncoder;
        // shardEncoder must be assigned first, because extracting the route key uses it.
        this.routeKey = shardEncoder.extractRouteKey(key);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected OperationExecutor getExecutor(byte[]... cmdKeys) {
        for (byte[] key : cmdKeys) {
            // 所有key的路由key必须与事务的routeKey相同
            byte[] extractRouteKey = shardEncoder.extractRouteKey(key);
            // Route keys are compared as strings decoded with the platform default charset; a
            // mismatch throws before anything is queued. The executor is always picked by
            // routeKey, not by the command key.
            if (!StringUtils.equals(new String(extractRouteKey), new String(routeKey))) {
                throw new UnsupportedOperationException("Only support single key transaction, please make sure that key is" + new String(routeKey));
            }
        }
        return cluster.getExecutor(routeKey);
    }

    public void multi() {
        long startTimeStamp = getStartTimeStamp();
        try {
            getExecutor(routeKey).pipelineExecute(connHolder, connectionFactory, new Operation<Void>() {
                @Override
                public Void doOp(Connection conn) {
                    conn.multi();
                    return null;
                }
            });
            // multi, discard, watch and unwatch all record metrics under the SET command name. A
            // ConnectionTimeoutException counts as a timeout and any other RuntimeException as a
            // failure, and the exception is rethrown.
            postProcessOperation(JimCommand.SET.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTimeStamp);
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SET.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTimeStamp);
            } else {
                postProcessOperation(JimCommand.SET.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTimeStamp);
            }
            throw ex;
        }
    }

    public List<Object> exec() {
        try {
            try {
                // More than one distinct connection means commands reached different nodes, which
                // one EXEC cannot cover. With no connection at all, get(0) throws and the outer
                // catch wraps it.
                List<Connection> uniqConns = connHolder.unique();
                if (uniqConns.size() > 1) {
                    throw new UnsupportedOperationException("Only support single key transaction, please make sure that key is" + new String(routeKey));
                }
                Connection singleConn = uniqConns.get(0);
                List<Object> formatted = new LinkedList<Object>();
                // EXEC is sent before the pipeline is closed. closePipeline then yields one future
                // per queued command, and each result is appended in that order.
                singleConn.exec();
                Queue<FutureResult<JimFuture<?>>> futureResults = singleConn.closePipeline();
                for (FutureResult<JimFuture<?>> futureResult : futureResults) {
                    try {
                        formatted.add(futureResult.get());
                    } catch (Exception e) {
                        // A failed result does not stop exec: the converted exception takes that
                        // slot in the list, except for a slots-moved error, which is resent.
                        DataAccessException dataAccessException = ((JedisConnection) singleConn).convertJedisAccessException(e);//这里把redis中的Exception转换成底层的Exception
                        Response<?> resultHolder = (Response<?>) futureResult.getResultHolder();
                        if (dataAccessException instanceof SlotsMovedException) {
                            // The flag makes the cluster reload run at most once per exec, even
                            // when several results fail this way.
                            if (slotsMoved.compareAndSet(false, true)) {
                                cluster.processRedirect();//分片移动时的reload机制
                            }
                            // For the EXEC result the whole transaction is replayed and its result
                            // list stored; any other command is resent on its own.
                            if (!isTrasactionCommand(resultHolder.getCommandData())){
                                formatted.add(resendSimpleCommand(resultHolder.getCommandData()));
                                continue;
                            }
                            formatted.add(resendTxCommand(futureResult));
                            continue;
                        }
                        formatted.add(dataAccessException);
                    }
                }
                return formatted;
            } catch (Exception e) {
                // Every exception, including the UnsupportedOperationException above, reaches the
                // caller wrapped in a RuntimeException.
                throw new RuntimeException(e);
            }
        } finally {
            // 关闭连接并重置状态
            List<Connection> uniqConns = connHolder.unique();
            // Runs even on failure: connections are closed with errors ignored, the flag is
            // replaced with a fresh false one and connHolder is cleared, so the next multi starts
            // empty.
            for (Connection conn : uniqConns) {
                try {
                    conn.close();
                } catch (Exception ignored) {
                }
            }
            slotsMoved = new AtomicBoolean(false);
            connHolder.clear();
        }
    }

    private Object resendSimpleCommand(CommandData commandData){
        // Sent through executeWrite rather than the pipeline, so the result comes back at once.
        return getExecutor(routeKey).executeWrite(connectionFactory, new Operation<Object>(){
            @Override
            public Object doOp(Connection connection) throws DataAccessException {
                return connection.execute(commandData);
            }
        });
    }

    private List<Object> resendTxCommand(FutureResult<JimFuture<?>> futureResult){
        return (List<Object>)getExecutor(routeKey).executeWrite(connectionFactory, new Operation<Object>(){
            @Override
            public Object doOp(Connection connection) throws DataAccessException {
                // Replays MULTI, each command saved with the future, then EXEC, on one write
                // connection. Polling empties the saved queue, so these commands can be replayed
                // only once.
                connection.multi();
                Queue<CommandData> txCommands = futureResult.getTxCommands();
                CommandData txCommand = null;
                while ((txCommand = txCommands.poll())!= null){
                    connection.execute(txCommand);
                }
                return connection.exec();
            }
        });
    }

    private boolean isTrasactionCommand(CommandData commandData){
        // True only when the string form of the command data equals the EXEC command name.
        if (commandData.toString().equals(Protocol.Command.EXEC.name())){
            return true;
        }else {
            return false;
        }
    }

    public void discard() {
        long startTimeStamp = getStartTimeStamp();
        try {
            getExecutor(routeKey).pipelineExecute(connHolder, connectionFactory, new Operation<Void>() {
                @Override
                public Void doOp(Connection conn) {
                    conn.discard();
                    return null;
                }
            });
            postProcessOperation(JimCommand.SET.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTimeStamp);
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SET.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTimeStamp);
            } else {
                postProcessOperation(JimCommand.SET.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTimeStamp);
            }
            throw ex;
        }
    }

    public void watch(final byte[]... keys) {
        long startTimeStamp = getStartTimeStamp();
        try {
            // Unlike the other transaction commands, watch is routed by the given keys, so each
            // must share the transaction's route key or getExecutor throws first.
            getExecutor(keys).pipelineExecute(connHolder, connectionFactory, new Operation<Void>() {
                @Override
                public Void doOp(Connection conn) {
                    conn.watch(keys);
                    return null;
                }
            });
            postProcessOperation(JimCommand.SET.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTimeStamp);
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SET.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTimeStamp);
            } else {
                postProcessOperation(JimCommand.SET.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTimeStamp);
            }
            throw ex;
        }
    }

    public void unwatch() {
        long startTimeStamp = getStartTimeStamp();
        try {
            getExecutor(routeKey).pipelineExecute(connHolder, connectionFactory, new Operation<Void>() {
                @Override
                public Void doOp(Connection conn) {
                    conn.unwatch();
                    return null;
                }
            });
            postProcessOperation(JimCommand.SET.lowerName, MonitorPostProcessor.OperationResultType.SUCCESS, startTimeStamp);
        } catch (RuntimeException ex) {
            if (ex instanceof ConnectionTimeoutException) {
                postProcessOperation(JimCommand.SET.lowerName, MonitorPostProcessor.OperationResultType.TIMEOUT, startTimeStamp);
            } else {
                postProcessOperation(JimCommand.SET.lowerName, MonitorPostProcessor.OperationResultType.FAIL, startTimeStamp);
            }
            throw ex;
        }
    }

    @Override
    public List<Object> flushAndReturnAll() {
        // Flushing this client runs the transaction's EXEC, with the same result list and cleanup.
        return exec();
    }
}
