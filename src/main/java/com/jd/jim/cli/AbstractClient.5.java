package com.jd.jim.cli;
import com.jd.jim.cli.driver.exception.ConnectionTimeoutException;
import com.jd.jim.cli.driver.exception.SlotsMovedException;
import com.jd.jim.cli.driver.spi.Connection;
import com.jd.jim.cli.driver.types.StringTuple;
import com.jd.jim.cli.driver.types.ZSetTuple;
import com.jd.jim.cli.monitor.MonitorPostProcessor;
import com.jd.jim.cli.serializer.DefaultStringSerializer;
import com.jd.jim.cli.serializer.Serializer;
import com.jd.jim.cli.util.SerializationUtils;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

abstract class AbstractClient extends AbstractBinaryClient {

    protected final Serializer<String> keySerializer = new DefaultStringSerializer();


    protected final Serializer<String> stringSerializer;


    /**
     * Set commands.
     */
    public Set<String> sUnion(final String... keys) {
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

    public abstract Set<byte[]> sInter(final byte[]... keys);
    public abstract Long sInterStore(final byte[] destKey, final byte[]... keys);
    public abstract Set<byte[]> sUnion(final byte[]... keys);
    public abstract Long sUnionStore(final byte[] destKey, final byte[]... keys);
    public abstract Set<byte[]> sDiff(final byte[]... keys);
    public abstract Long sDiffStore(final byte[] destKey, final byte[]... keys);
    public abstract Boolean sMove(final byte[] srcKey, final byte[] destKey, final byte[] value);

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

    public Long zAdd(final String key, final Set<StringTuple> tuples) {
        final long startTime= getStartTimeStamp();
        final byte[] rawKey = SerializationUtils.serialize(key, keySerializer);
        final Set<ZSetTuple> rawTuples = SerializationUtils.serializeTuples(tuples, stringSerializer);

        byte[][] rawValues =  (byte[][])null;
        if(monitorProcessor != null && rawTuples != null && !rawTuples.isEmpty()) {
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
}
