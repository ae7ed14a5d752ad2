/*
 * Wraps one Jedis connection to a single node and builds extra operations out of plain Redis
 * commands. syncEx pipelines a command and a WAIT on the same connection and reads both replies
 * together. jRange and scanBucket both start from scanAll, which walks the node's whole keyspace
 * with SCAN and holds every key in memory. jRange then filters by bound, sorts with the unsigned
 * LEX order and slices a page. scanBucket instead groups the keys by the bucket that bucketOf
 * computes from each key's route key.
 */
package com.jd.jim.cli.driver.jedis;

import com.jd.jim.cli.driver.Node;
import com.jd.jim.cli.driver.types.KeyScanResult;
import com.jd.jim.cli.hash.Hashing;
import com.jd.jim.cli.shard.KeyShardEncoder;
import com.jd.jim.cli.shard.policy.BucketShardPolicy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import redis.clients.jedis.Client;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.Protocol;
import redis.clients.jedis.ScanParams;
import redis.clients.jedis.ScanResult;
import redis.clients.jedis.util.SafeEncoder;

/**
 * 到一个jim节点的原生连接。JimDB的扩展命令在这里映射到Redis命令上:
 * syncEx = 命令 + WAIT；jRange/jRevrange = SCAN后按字典序过滤排序；桶扫描 = SCAN后按key的桶编号分组。
 */
public class JimJedis extends Jedis {

    /**
     * Orders keys byte by byte as unsigned values, so a byte of 0x80 or above sorts after ASCII;
     * when one key is a prefix of the other, the shorter one sorts first.
     */
    private static final Comparator<byte[]> LEX = new Comparator<byte[]>() {
        @Override
        public int compare(byte[] a, byte[] b) {
            int n = Math.min(a.length, b.length);
            for (int i = 0; i < n; i++) {
                // Masking with 0xff keeps a negative Java byte such as 0xC3 from sorting before
                // 'a'.
                int c = (a[i] & 0xff) - (b[i] & 0xff);
                if (c != 0) {
                    return c;
                }
            }
            // Reached only when the shared prefix is equal, e.g. {0x61} against {0x61,0x62} gives
            // 1 - 2 = -1.
            return a.length - b.length;
        }
    };

    // 与客户端相同的路由key（开启key tag时取tag）
    private final KeyShardEncoder routeKeys;

    public JimJedis(Node node) {
        // Jedis takes the first timeout as the connection timeout and the second as the socket
        // read timeout.
        super(node.getHost(), node.getPort(), node.getNewTimeout(), node.getTimeout());
        this.routeKeys = new KeyShardEncoder(null, node.isKeyTag());
    }

    /**
     * 执行命令后等待syncNum个副本确认(WAIT syncNum timeout)。
     *
     * @return [命令的应答(服务端错误为异常对象), 确认的副本数或WAIT的错误]
     */
    public List<Object> syncEx(int syncNum, long timeout, byte[] command, byte[]... args) {
        Client client = getClient();
        // Both commands are written before any reply is read, so WAIT counts the replicas that
        // have acknowledged this command's write.
        client.sendCommand(new JedisCommand(command), args);
        client.sendCommand(Protocol.Command.WAIT, Protocol.toByteArray(syncNum), Protocol.toByteArray(timeout));
        // WAIT can block on the server for up to timeout ms, so the socket read timeout is lifted
        // while the two replies are read; the finally block puts it back, even when reading
        // throws.
        if (timeout > 0) {
            client.setTimeoutInfinite();
        }
        try {
            return client.getMany(2);
        } finally {
            if (timeout > 0) {
                client.rollbackTimeout();
            }
        }
    }

    /**
     * 本节点上字典序位于[min, max]之间的key。边界: "[x"含x，"(x"不含x，"-"或"+"表示该侧不限。
     *
     * @param count 小于0表示不限
     */
    public List<byte[]> jRange(byte[] min, byte[] max, int offset, int count, boolean reverse) {
        List<byte[]> keys = new ArrayList<byte[]>();
        // Every key on the node is fetched before filtering, so cost grows with the whole
        // keyspace, not with the size of the range.
        for (byte[] key : scanAll(null)) {
            if (above(key, min) && below(key, max)) {
                keys.add(key);
            }
        }
        // Sorting happens after filtering; reverse uses the same LEX order flipped, so offset
        // counts from the largest key.
        Collections.sort(keys, reverse ? Collections.reverseOrder(LEX) : LEX);
        // A negative offset is treated as 0, and an offset past the end gives an empty page
        // instead of an exception.
        int from = Math.min(Math.max(offset, 0), keys.size());
        // The sum is done in long so that a huge count cannot overflow int. Example: 5 matching
        // keys, offset 3, count 10 gives from 3 and to min(13, 5) = 5, so 2 keys.
        int to = count < 0 ? keys.size() : (int) Math.min((long) from + count, keys.size());
        // The sublist is copied so the caller does not hold a view backed by the full sorted list.
        return new ArrayList<byte[]>(keys.subList(from, to));
    }

    /**
     * 按桶扫描: 返回本节点上桶编号>=bucket的最小若干个桶(至少一个，合计约count个key)里的key，
     * 游标为"下一个桶-0"；本节点已无更多key时只前进一个桶。扫完16384个桶时finished为true。
     * 一个分片的桶是连续的一段，所以跳过的桶都在本节点上且没有key。
     */
    public KeyScanResult<String> scanBucket(long bucket, String pattern, long count) {
        // A TreeMap keeps buckets in ascending order, so the loop below takes the lowest buckets
        // first.
        TreeMap<Long, List<String>> byBucket = new TreeMap<Long, List<String>>();
        for (byte[] key : scanAll(pattern)) {
            long b = bucketOf(key);
            // Keys in buckets below the cursor bucket were returned by earlier calls, so they are
            // dropped here.
            if (b >= bucket) {
                List<String> list = byBucket.get(b);
                if (list == null) {
                    list = new ArrayList<String>();
                    byBucket.put(b, list);
                }
                list.add(SafeEncoder.encode(key));
            }
        }
        List<String> result = new ArrayList<String>();
        // If no key at or above the cursor bucket matches, the cursor still moves forward by one
        // bucket.
        long next = bucket + 1;
        for (Map.Entry<Long, List<String>> entry : byBucket.entrySet()) {
            // The first bucket is always taken whole, even when it alone holds more than count
            // keys. A later bucket is taken only if it fits. Example: bucket 5, count 3, buckets 7
            // {a,b} and 9 {c,d} gives a and b, then 2 + 2 > 3 stops the loop, and the cursor
            // becomes "8-0".
            if (!result.isEmpty() && result.size() + entry.getValue().size() > count) {
                break;
            }
            result.addAll(entry.getValue());
            next = entry.getKey() + 1;
        }
        // Once the next bucket reaches BUCKET_QUANTITY, the cursor resets to "0-0" and finished is
        // set.
        boolean finished = next >= BucketShardPolicy.BUCKET_QUANTITY;
        return new KeyScanResult<String>(finished ? "0-0" : next + "-0", result, finished);
    }

    long bucketOf(byte[] key) {
        // The hash is masked to its low 32 bits as an unsigned value, so the remainder is never
        // negative and falls in 0 to BUCKET_QUANTITY - 1.
        return (Hashing.MURMUR_HASH.hash(routeKeys.extractRouteKey(key)) & 0xffffffffL) % BucketShardPolicy.BUCKET_QUANTITY;
    }

    private List<byte[]> scanAll(String pattern) {
        // COUNT 1000 is only a hint to the server about how much work to do per SCAN page.
        ScanParams params = new ScanParams().count(1000);
        if (pattern != null) {
            params.match(pattern);
        }
        List<byte[]> keys = new ArrayList<byte[]>();
        byte[] cursor = ScanParams.SCAN_POINTER_START_BINARY;
        do {
            ScanResult<byte[]> page = scan(cursor, params);
            keys.addAll(page.getResult());
            cursor = page.getCursorAsBytes();
        } while (!"0".equals(SafeEncoder.encode(cursor)));
        return keys;
    }

    private static boolean above(byte[] key, byte[] min) {
        if (unbounded(min)) {
            return true;
        }
        int c = LEX.compare(key, value(min));
        // A bound starting with '(' excludes a key equal to it; '[' or no prefix includes it.
        return min[0] == '(' ? c > 0 : c >= 0;
    }

    private static boolean below(byte[] key, byte[] max) {
        if (unbounded(max)) {
            return true;
        }
        int c = LEX.compare(key, value(max));
        return max[0] == '(' ? c < 0 : c <= 0;
    }

    private static boolean unbounded(byte[] bound) {
        // A lone "-" or "+" means no limit on either side, as do null and empty bounds.
        return bound == null || bound.length == 0 || (bound.length == 1 && (bound[0] == '-' || bound[0] == '+'));
    }

    private static byte[] value(byte[] bound) {
        // The prefix byte is stripped for comparison. A bound with no '[' or '(' is compared
        // whole, e.g. "abc" acts like "[abc".
        if (bound[0] == '[' || bound[0] == '(') {
            byte[] v = new byte[bound.length - 1];
            System.arraycopy(bound, 1, v, 0, v.length);
            return v;
        }
        return bound;
    }
}
