/*
 * Abstract base for one logical shard: it holds the shard's name, weight, bucket ranges and its
 * writable and readable node lists, and runs an Operation on a connection to one of those nodes.
 * Reads use readableNodes and writes use writableNodes, both through doExecute, where the
 * subclass's getExecuteNode picks the starting index and failover then walks the rest of the list
 * as a ring. Pipelined calls instead always use the first writable node and keep its connection in
 * the caller's ConnectionHolder. Equality and hashing depend only on class, name and weight.
 */
package com.jd.jim.cli.shard;

import com.jd.jim.cli.ConnectionHolder;
import com.jd.jim.cli.Operation;
import com.jd.jim.cli.OperationExecutor;
import com.jd.jim.cli.driver.Node;
import com.jd.jim.cli.driver.exception.ConnectionFailureException;
import com.jd.jim.cli.driver.spi.Connection;
import com.jd.jim.cli.driver.spi.ConnectionFactory;
import com.jd.jim.cli.driver.util.Assert;
import com.jd.jim.cli.redis.jedis.exceptions.JedisReadBusyException;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * JIM操作执行分片抽象封装
 * 
 *
 */
public abstract class Shard implements ShardInfo, OperationExecutor {

    /**
     * 表示一段桶编号范围
     */
    public static class Scope {

        /**
         * Lower bound of the range; BucketShardPolicy treats both min and max as inclusive.
         */
        private int min;

        private int max;

        /**
         * 构造下标范围实例
         * 
         * @param min
         *            最小值
         * @param max
         *            最大值
         */
        public Scope(int min, int max) {
            this.min = min;
            this.max = max;
        }

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }
    }

    /**
     * 权重
     */
    protected final int weight;

    /**
     * Cached once in the constructor, since name and weight are final.
     */
    protected final int hashCode;

    protected final String name;

    /**
     * Never empty after construction, because it falls back to the writable list.
     */
    protected final List<Node> readableNodes;

    protected final List<Node> writableNodes;

    /**
     * Inclusive bucket ranges owned by this shard; BucketShardPolicy expands them into one map
     * entry per bucket.
     */
    protected final List<Scope> buckets;

    /**
     * 构造JIM操作执行分片
     * 
     * @param name
     *            代表一个逻辑分片实例，作为分片逻辑标识
     * @param readableNodes
     *            可读节点集合
     * @param writableNodes
     *            可写节点集合
     * @param buckets
     *            逻辑分片的桶编号
     */
    public Shard(String name, List<Node> readableNodes,
            List<Node> writableNodes, List<Scope> buckets) {
        // Weight defaults to 1.
        this(name, 1, readableNodes, writableNodes, buckets);
    }

    /**
     * 构造JIM操作执行分片
     * 
     * @param name
     *            代表一个逻辑分片实例，作为分片逻辑标识
     * @param weight
     *            权重
     * @param readableNodes
     *            可读节点集合
     * @param writableNodes
     *            可写节点集合
     * @param buckets
     *            逻辑分片的桶编号
     */
    public Shard(String name, int weight, List<Node> readableNodes,
            List<Node> writableNodes, List<Scope> buckets) {
        // Must be non-empty because pipelineExecute and the read-busy fallback both take
        // writableNodes.get(0).
        Assert.notEmpty(writableNodes,
                "The writableNodes argument is required; it must not be empty.");
        this.name = name;
        this.weight = weight;
        this.writableNodes = writableNodes;
        // A null or empty readable list means reads share the writable nodes, so executeRead never
        // gets an empty list.
        this.readableNodes = readableNodes == null || readableNodes.isEmpty() ?
                writableNodes :
                readableNodes;
        this.buckets = buckets;
        // computeHashCode runs inside the base constructor, so an override must not rely on
        // subclass fields, which are not yet assigned at this point.
        this.hashCode = computeHashCode();
    }

    /**
     * 返回桶编号。
     * 
     * @return List<Scope>
     */
    public List<Scope> getBuckets() {
        return buckets;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getWeight() {
        return this.weight;
    }

    @Override
    public int hashCode() {
        return hashCode;
    }

    /**
     * Combines name (0 when null) and weight with multiplier 31; it must stay in step with equals,
     * which compares the same two fields.
     */
    protected int computeHashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + weight;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match: a DefaultShard and a RoundRobinShard with the same name and weight
        // are not equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        Shard other = (Shard) obj;
        // Quick rejection through the cached hash before the field-by-field check.
        if (this.hashCode != other.hashCode()) {
            return false;
        }
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        if (weight != other.weight) {
            return false;
        }
        return true;
    }

    /**
     * 返回当前分片所有去重后的节点
     * 
     * @return Set<Node>
     */
    public Set<Node> getUniqueNodes() {
        // A node that is both readable and writable appears once, deduplicated through Node's own
        // equals and hashCode.
        Set<Node> retVal = new HashSet<Node>();
        retVal.addAll(writableNodes);
        retVal.addAll(readableNodes);
        // Returns a fresh read-only set; it does not reflect later changes to the node lists.
        return Collections.unmodifiableSet(retVal);
    }

    @Override
    public <Result> Result executeRead(ConnectionFactory connectionFactory,
            Operation<Result> op) {
        return doExecute(readableNodes, connectionFactory, op);
    }

    @Override
    public <Result> Result executeWrite(ConnectionFactory connectionFactory,
            Operation<Result> op) {
        return doExecute(writableNodes, connectionFactory, op);
    }

    @Override
    public <Result> Result pipelineExecute(ConnectionHolder connHolder,
            ConnectionFactory connectionFactory, Operation<Result> op) {
        Node node = null;
        Exception re = null;
        // 这里使用第一个可写节点
        node = writableNodes.get(0);
        if (node != null) {
            try {
                Connection conn = connHolder.get(node);
                // The first pipelined use of this node opens a connection, switches it to pipeline
                // mode and stores it in the holder; later calls reuse it. It is not closed here,
                // since the holder keeps it.
                if (conn == null) {
                    conn = connectionFactory.getConnection(node);
                    conn.openPipeline();
                    connHolder.put(node, conn);
                }
                // Enqueued on every call, including reuse, before the operation runs.
                connHolder.enqueue(conn);
                return op.doOp(conn);
            } catch (Exception e) {
                re = e;
            }
        }
        // Reached with re still null only when the first writable entry is null.
        if (re == null) {
            throw new ConnectionFailureException("No execute node!");
        }
        // Runtime exceptions pass through unchanged; checked ones are wrapped.
        if (re instanceof RuntimeException) {
            throw (RuntimeException) re;
        }
        throw new RuntimeException(re);
    }

    /**
     * Tries nodes as a ring starting at getExecuteNode(size) and returns the first successful
     * result, opening and closing a separate connection for each attempt. Example with size 3 and
     * start 1: it tries index 1, then 2, then 0, and stops when the walk comes back to 1. If a
     * node outside the writable list throws JedisReadBusyException, the first writable node is
     * tried once right after it. The last exception seen is rethrown.
     */
    protected <Result> Result doExecute(List<Node> nodes,
            ConnectionFactory connectionFactory, Operation<Result> op) {
        Node node = null;
        Connection conn = null;
        Exception re = null;
        if (nodes != null && !nodes.isEmpty()) {
            // 1. 获取执行node，根据node获取connection，然后执行op.doOp
            int size = nodes.size();
            // The subclass must return a value in 0..size-1, or nodes.get throws
            // IndexOutOfBoundsException.
            int start = getExecuteNode(size);
            node = nodes.get(start);
            if (node != null) {
                try {
                    conn = connectionFactory.getConnection(node);
                    return op.doOp(conn);
                } catch (Exception e) {
                    re = e;
                } finally {
                    if (conn != null) {
                        conn.close();
                    }
                }
            }

            // A busy read-only node is bypassed by retrying on the first writable node; this is
            // skipped when the failing node is itself writable.
            if (re != null && re instanceof JedisReadBusyException &&
                    !writableNodes.contains(node)) {
                // Cleared so that, if getConnection fails, the finally block does not close the
                // first attempt's connection a second time.
                conn = null;
                try {
                    conn = connectionFactory.getConnection(writableNodes.get(0));
                    return op.doOp(conn);
                } catch (Exception e) {
                    re = e;
                } finally {
                    if (conn != null) {
                        conn.close();
                    }
                }
            }

            // 2. 执行未成功，依次失效转移到后续node
            int next = getFailureNode(start, size);
            while (next != start) {
                node = nodes.get(next);
                // Null entries are skipped, and re keeps the previous error.
                if (node != null) {
                    // Cleared for the same reason as the first fallback: a failed getConnection
                    // must not close the previous connection again.
                    conn = null;
                    try {
                        conn = connectionFactory.getConnection(node);
                        return op.doOp(conn);
                    } catch (Exception e) {
                        re = e;
                    } finally {
                        if (conn != null) {
                            conn.close();
                        }
                    }

                    if (re != null && re instanceof JedisReadBusyException &&
                            !writableNodes.contains(node)) {
                        conn = null;
                        try {
                            conn = connectionFactory.getConnection(writableNodes.get(0));
                            return op.doOp(conn);
                        } catch (Exception e) {
                            re = e;
                        } finally {
                            if (conn != null) {
                                conn.close();
                            }
                        }
                    }
                }
                next = getFailureNode(next, size);
            }
        }
        // re is null only if no attempt ran: an empty list, or every entry in it null.
        if (re == null) {
            throw new ConnectionFailureException("No execute node!");
        }
        if (re instanceof RuntimeException) {
            throw (RuntimeException) re;
        }
        throw new RuntimeException(re);
    }

    /**
     * Example with size 3: 0 gives 1, 1 gives 2, and 2 wraps to 0.
     */
    protected int getFailureNode(int start, int size) {
        if (start >= size - 1) {
            return 0;
        }
        return start + 1;
    }

    /**
     * 获取node在nodes列表中的索引
     * 
     * @param size
     *            列表的大小
     * @return int
     */
    protected abstract int getExecuteNode(int size);

}
