/*
 * Holds one span of a trace for the current thread and drives its lifecycle. A trace root uses
 * startTrace and endTrace0; client calls use createChildRpc, then startRpc, rpcClientSend and
 * endRpc0; server calls use rpcServerRecv and rpcServerSend0; nested local spans use startLocal
 * and endLocal. Each rpc or trace end goes through end(), which allows one end per span and only
 * for the log type it was started with, and then records the response time through addTP. Each
 * lifecycle step notifies Jst.listeners. User data is one map shared by a root, its children and
 * its clones, and it crosses processes as one delimited string through toMap and fromMap.
 */
package com.jd.jst.core;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/**
 * The rpc context of the current thread: one span of a trace (the trace root, a client rpc or a server rpc),
 * with its parent, its running local spans and the user data that travels with the trace.
 */
public class RpcContext_inner extends AbstractContext implements Cloneable {

    /**
     * The current context of each thread; nothing in this class hands it to other threads.
     */
    private static final ThreadLocal<RpcContext_inner> threadLocal = new ThreadLocal<RpcContext_inner>();

    String traceName;

    RpcContext_inner parentRpc;

    // numbers the child rpcs; shared with the clones of this span
    private AtomicInteger childRpcCount = new AtomicInteger();

    // travels with the whole trace: shared with children and clones
    private final Map<String, String> userData;

    // innermost running local span
    LocalContext_inner localContext;

    /**
     * volatile so that an end on one thread is visible to end() checks on another.
     */
    volatile boolean ended;

    public RpcContext_inner(String traceId, String rpcId) {
        // A new top-level context gets its own concurrent map; createChildRpc passes the parent's
        // map to children instead.
        this(traceId, rpcId, new ConcurrentHashMap<String, String>());
    }

    private RpcContext_inner(String traceId, String rpcId, Map<String, String> userData) {
        super(traceId, rpcId);
        this.userData = userData;
    }

    // ---- thread local ----
    public static RpcContext_inner get() {
        return threadLocal.get();
    }

    /**
     * set the context of the current thread (null clears it), telling the listeners before and after
     */
    public static void set(RpcContext_inner ctx) {
        // Listeners get beforeSet while the old context is still installed and afterSet once the
        // new one is in place; remove drops the thread's entry rather than storing null.
        notifyListeners(l -> l.beforeSet(ctx));
        if (ctx == null) {
            threadLocal.remove();
        } else {
            threadLocal.set(ctx);
        }
        notifyListeners(l -> l.afterSet(ctx));
    }

    private static void notifyListeners(Consumer<JstContextListener> event) {
        for (JstContextListener listener : Jst.listeners) {
            // A throwing listener is logged and skipped, so it cannot stop the other listeners or
            // the caller.
            try {
                event.accept(listener);
            } catch (Throwable e) {
                Jst.selfLog("[ERROR] JstContextListener " + listener, e);
            }
        }
    }

    // ---- map form (traceId, rpcId, JstUserData) ----
    public Map<String, String> toMap() {
        // Keys for absent ids are left out of the map.
        Map<String, String> map = new HashMap<String, String>();
        if (traceId != null) {
            map.put(Jst.TRACE_ID_KEY, traceId);
        }
        if (rpcId != null) {
            map.put(Jst.RPC_ID_KEY, rpcId);
        }
        // always present (null without user data): Jst.createRpcContextFromMap rebuilds a context by this key
        map.put(Jst.USER_DATA_KEY, exportUserData());
        return map;
    }

    /**
     * @return a context for the trace in the map, null if the map holds no valid trace id
     */
    public static RpcContext_inner fromMap(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        String traceId = JstCoreUtils.trim(map.get(Jst.TRACE_ID_KEY));
        // A missing or invalid trace id gives null instead of a context.
        if (!JstCoreUtils.isValidTraceId(traceId)) {
            return null;
        }
        String rpcId = JstCoreUtils.trim(map.get(Jst.RPC_ID_KEY));
        // A missing or invalid rpc id falls back to ROOT_RPC_ID, so the context still joins the
        // trace.
        if (!JstCoreUtils.isValidRpcId(rpcId)) {
            rpcId = Jst.ROOT_RPC_ID;
        }
        RpcContext_inner ctx = new RpcContext_inner(traceId, rpcId);
        // Goes through putUserData, so the size limits, the separator check and the user-data
        // switch also apply to incoming data.
        ctx.importUserData(map.get(Jst.USER_DATA_KEY));
        return ctx;
    }

    // ---- trace ----
    void startTrace(String traceName) {
        this.traceName = traceName;
        this.startTime = SystemClock.now();
        this.logType = Jst.LOG_TYPE_TRACE;
        notifyListeners(l -> l.afterStartTrace(this));
    }

    void endTrace0(String resultCode, int type) {
        // end runs first: if this span is not a trace or has already ended, it throws, and no TP
        // is recorded and no listener is told.
        end(Jst.LOG_TYPE_TRACE, resultCode, type, null);
        // Set after finish, so the trace name serves as the service name and as the TP sign.
        serviceName = traceName;
        addTP(traceName, false);
        notifyListeners(l -> l.afterEndTrace(this));
    }

    void resetTraceName(String traceName, String iToken) {
        this.traceName = traceName;
        // Without an explicit token, the hex hash of the trace name is used. With both null,
        // putUserData gets a null value and removes the entry.
        if (iToken == null && traceName != null) {
            iToken = Integer.toHexString(traceName.hashCode());
        }
        putUserData(Jst.URL_CLASSIFIER_KEY, iToken);
    }

    // ---- client rpc ----
    RpcContext_inner createChildRpc() {
        // A child id appends the next counter value to this rpc id: from rpc id 0.1, the first two
        // children get 0.1.1 and 0.1.2. The child shares this span's user data map and trace name.
        RpcContext_inner child = new RpcContext_inner(traceId, rpcId + "." + childRpcCount.incrementAndGet(), userData);
        child.parentRpc = this;
        child.traceName = traceName;
        return child;
    }

    void startRpc(String serviceName, String methodName) {
        startRpc(serviceName, methodName, SystemClock.now());
    }

    void startRpc(String serviceName, String methodName, long startTime) {
        this.serviceName = serviceName;
        this.methodName = methodName;
        this.startTime = startTime;
        this.logType = Jst.LOG_TYPE_RPC_CLIENT;
        notifyListeners(l -> l.afterStartRpc(this));
    }

    void rpcClientSend() {
        // Milliseconds from the start of the call until the send, narrowed to int.
        span1 = (int) (SystemClock.now() - startTime);
        notifyListeners(l -> l.afterRpcClientSend(this));
    }

    void endRpc0(String resultCode, int type, String appendMsg) {
        end(Jst.LOG_TYPE_RPC_CLIENT, resultCode, type, appendMsg);
        // Client-side TP is recorded with fromClt true; server and trace ends pass false.
        addTP(getSign(), true);
        notifyListeners(l -> l.afterEndRpc(this));
    }

    /**
     * end a client rpc; ending it again only makes the context uncommittable
     */
    public void endRpc(String resultCode, int type, String appendMsg) {
        try {
            endRpc0(resultCode, type, appendMsg);
        } catch (IllegalContextException e) {
            // A second end or a wrong type makes end throw. The exception is swallowed here, and
            // the new log type makes every later end fail the type check too.
            logType = Jst.LOG_TYPE_EVENT_ILLEGAL;
        }
    }

    // ---- server rpc ----
    void rpcServerRecv(String serviceName, String methodName) {
        this.serviceName = serviceName;
        this.methodName = methodName;
        this.startTime = SystemClock.now();
        this.logType = Jst.LOG_TYPE_RPC_SERVER;
        notifyListeners(l -> l.afterRpcServerRecv(this));
    }

    void rpcServerSend0(int type, String resultCode, String appendMsg) {
        end(Jst.LOG_TYPE_RPC_SERVER, resultCode, type, appendMsg);
        addTP(getSign(), false);
        notifyListeners(l -> l.afterRpcServerSend(this));
    }

    /**
     * end this span once, if it is of the given log type
     */
    private void end(int expectedLogType, String resultCode, int type, String appendMsg) {
        // Throws the shared IllegalContextException instance when the span was started as another
        // type or has already ended.
        if (logType != expectedLogType || ended) {
            throw IllegalContextException.getInstance();
        }
        ended = true;
        finish(resultCode, type, appendMsg);
    }

    // ---- local spans ----
    RpcContext_inner cloneInstance() {
        try {
            // Field-by-field copy: the clone shares childRpcCount, userData and parentRpc with
            // this span, so child ids keep counting across both. Its localContext field starts
            // equal but changes independently afterwards.
            return (RpcContext_inner) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    void startLocal(String componentType, String serviceName, String methodName) {
        LocalContext_inner parent = localContext;
        // Local ids nest. With no running local span, the id is this rpc's next counter value
        // ("1", "2"); inside span "1", the next children are "1.1" and "1.2".
        String id = parent == null ? String.valueOf(++localChildCount)
                : parent.localId + "." + (++parent.localChildCount);
        LocalContext_inner local = new LocalContext_inner(traceId, rpcId, id);
        local.localParent = parent;
        local.logType = Jst.LOG_TYPE_RPC_CLIENT;
        local.rpcType = Jst.RPC_TYPE_LOCAL;
        // A component type prefixes the service name, for example "db:OrderDao"; an empty or null
        // one leaves the service name alone.
        local.serviceName = JstCoreUtils.isNotEmpty(componentType) ? componentType + ":" + serviceName : serviceName;
        local.methodName = methodName;
        local.startTime = SystemClock.now();
        // The new span becomes the innermost one; endLocal pops back to its parent.
        localContext = local;
        notifyListeners(l -> l.afterStartLocal(this, local));
    }

    void endLocal(String resultCode, String bizResultCode, String appendMsg) {
        LocalContext_inner local = localContext;
        // With no running local span, endLocal does nothing.
        if (local == null) {
            return;
        }
        // Pops before checking isEnd, so a span that has already ended is still removed from the
        // stack.
        localContext = local.localParent;
        if (local.isEnd) {
            return;
        }
        local.isEnd = true;
        local.bizResultCode = bizResultCode;
        local.finish(resultCode, Jst.RPC_TYPE_LOCAL, appendMsg);
        // The span is committed before listeners hear of its end.
        Jst.commitLocalContext(local);
        notifyListeners(l -> l.afterEndLocal(this, local));
    }

    String getLocalId() {
        LocalContext_inner local = localContext;
        // Empty string when no local span runs.
        return local == null ? "" : local.localId;
    }

    /**
     * attribute of the running local span, or of this rpc if none runs
     */
    void putLocalAttribute(String key, String value) {
        LocalContext_inner local = localContext;
        if (local != null) {
            local.putAttribute(key, value);
        } else {
            putAttribute(key, value);
        }
    }

    // ---- user data ----
    public String getUserData(String key) {
        return key == null ? null : userData.get(key);
    }

    /**
     * put (or with a null value, remove) one entry; refused when user data is off, an entry holds a separator
     * or the entry or the whole export would grow too long
     *
     * @return the previous value
     */
    public String putUserData(String key, String value) {
        // With a null key or user data switched off, nothing changes and null is returned.
        if (key == null || !Jst.isUserDataEnabled()) {
            return null;
        }
        if (value == null) {
            return userData.remove(key);
        }
        // The +2 counts the two separators each entry takes in the export: key "k" with value
        // "abc" costs 1 + 3 + 2 = 6.
        int entrySize = key.length() + value.length() + 2;
        if (entrySize > Jst.MAX_USER_DATA_ENTRY_SIZE || hasSeparator(key) || hasSeparator(value)) {
            return null;
        }
        int total = entrySize;
        // An existing entry under the same key is left out of the total because the put replaces
        // it, so total is the export size after the put.
        for (Map.Entry<String, String> e : userData.entrySet()) {
            if (!e.getKey().equals(key)) {
                total += e.getKey().length() + e.getValue().length() + 2;
            }
        }
        if (total > Jst.MAX_USER_DATA_TOTAL_SIZE) {
            return null;
        }
        return userData.put(key, value);
    }

    public String removeUserData(String key) {
        return key == null ? null : userData.remove(key);
    }

    /**
     * the live user data of the trace: do not modify it
     */
    public Map<String, String> getUserDataMap() {
        return userData;
    }

    /**
     * @return the entries as key KV_SEPARATOR2 value, joined by ENTRY_SEPARATOR; null if there are none
     */
    public String exportUserData() {
        // With no entries, returns null rather than an empty string, and toMap stores that null.
        if (userData.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder(64);
        for (Map.Entry<String, String> e : userData.entrySet()) {
            if (sb.length() > 0) {
                sb.append(Jst.ENTRY_SEPARATOR);
            }
            sb.append(e.getKey()).append(Jst.KV_SEPARATOR2).append(e.getValue());
        }
        return sb.toString();
    }

    private void importUserData(String data) {
        if (JstCoreUtils.isNotEmpty(data)) {
            for (String entry : JstCoreUtils.split(data, Jst.ENTRY_SEPARATOR)) {
                int p = entry.indexOf(Jst.KV_SEPARATOR2);
                // Entries without the separator, or with an empty key, are skipped; the value is
                // everything after the first separator.
                if (p > 0) {
                    putUserData(entry.substring(0, p), entry.substring(p + 1));
                }
            }
        }
    }

    private static boolean hasSeparator(String s) {
        return s.indexOf(Jst.ENTRY_SEPARATOR) >= 0 || s.indexOf(Jst.KV_SEPARATOR2) >= 0;
    }

    boolean isForceBot() {
        // A non-empty value under this key marks the trace, and the TP it records, as forced.
        return JstCoreUtils.isNotEmpty(userData.get(String.valueOf(Jst.CLUSTER_TEST_KEY)));
    }

    // ---- TP ----
    String getSign() {
        // With no method name, the sign is the service name alone; service "Svc" with method "get"
        // gives "Svc.get".
        return methodName == null ? serviceName : serviceName + "." + methodName;
    }

    private void addTP(String sign, boolean fromClt) {
        JstTPCache tpCache = Jst.tpCache;
        if (tpCache != null && !Jst.isTpOff() && traceId != null) {
            // Skipped when there is no TP cache, TP is off or there is no trace id. Time is passed
            // in seconds, with span0 as the response time.
            tpCache.addTP(sign, fromClt, isForceBot(), SystemClock.now() / 1000L, span0);
        }
    }

    // ---- other attributes ----
    TraceGroup traceGroup(String appName) {
        // A new group is built on every call.
        return new TraceGroup(this, appName);
    }

    public String getTraceId() {
        return traceId;
    }

    public String getRpcId() {
        return rpcId;
    }

    public RpcContext_inner getParentRpcContext() {
        return parentRpc;
    }

    public long getRequestSize() {
        return requestSize;
    }

    public void setRequestSize(long requestSize) {
        this.requestSize = requestSize;
    }

    public long getResponseSize() {
        return responseSize;
    }

    public void setResponseSize(long responseSize) {
        this.responseSize = responseSize;
    }

    public String getRemoteIp() {
        return remoteIp;
    }

    public void setRemoteIp(String remoteIp) {
        this.remoteIp = remoteIp;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setBizResultCode(String bizResultCode) {
        this.bizResultCode = bizResultCode;
    }
}
