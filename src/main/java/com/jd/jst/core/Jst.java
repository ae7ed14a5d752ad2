package com.jd.jst.core;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.MDC;
import org.apache.logging.log4j.ThreadContext;

/**
 * JST API
 */
public final class Jst {

    // ---- some constants definitions ----
    public static final int JST_VERSION = 1000;

    public static final String JST_BUILD_VERSION = "1.0.0_201801231618";

    /**
     * Public and not final, so reassigning it changes the key used by every putTraceIdFor* method
     * from then on.
     */
    public static String TRACEID_LOG_FIELD = "Jst_TRACE_ID";

    public static String RPCID_LOG_FIELD = "Jst_RPC_ID";

    public static final String CLASS_LOCATION = getJstLocation();

    static final String USER_HOME = locateUserHome();

    static final String SWITCH_DIR = locateSwitchFilePath();

    static final String BASE_LOG_DIR = locateBaseLogPath();

    static final String JST_LOG_DIR = locateJstLogPath();

    static final String JST_OTHER_LOG_DIR = locateJstOtherLogPath();

    static final String APP_LOG_DIR = locateAppLogPath();

    static final Charset DEFAULT_CHARSET = getDefaultOutputCharset();

    static final String JST_BIZ_LOG_FILE = JST_OTHER_LOG_DIR + "biz_jst.log";

    static final String JST_SELF_LOG_FILE = JST_OTHER_LOG_DIR + "jst-self.log";

    static final long MAX_SELF_LOG_FILE_SIZE = 200L * 1024L * 1024L;

    static final long MAX_BIZ_LOG_FILE_SIZE = 300L * 1024L * 1024L;

    public static final int MAX_BIZ_LOG_SIZE = 4096;

    public static final int MAX_USER_DATA_ENTRY_SIZE = 512;

    public static final int MAX_USER_DATA_TOTAL_SIZE = 1024;

    public static final int DEFAULT_SAMPLE = 1000;

    public static final int DEFAULT_TP_GRANULARITY = 5;

    public static final int TP_MATRIX_LENGTH = 256;

    // ---- Jst Loggers ----
    static JstNetAppender    netAppender;

    static AsyncAppender     eventAppender;

    static AsyncAppender     rpcAppender;

    static AsyncAppender     bizAppender;

    static AsyncAppender     tpAppender;

    static TraceLogger       bizJstLogger;

    /**
     * Built during field initialization, ahead of the static block, so selfLog works from the
     * first line of initJst. It depends on JST_OTHER_LOG_DIR, which is declared above it.
     */
    static JstAppender       selfAppender = createSelfLogger();

    static JstTPCache        tpCache;

    // ---- some static initializations ----
    private static TokenBucket exceptionBucket = new TokenBucket(10, TimeUnit.SECONDS.toMillis(10));

    public static final String ROOT_RPC_ID = "0";

    public static final String MAL_ROOT_RPC_ID = "9";

    public static final String URL_CLASSIFIER_KEY = "i";

    public static final String APP_NAME = JstCoreUtils.getAppName();

    public static final String LOCAL_HEXIP = JstCoreUtils.getLocalHexIP();

    /**
     * Stays 0 until initJst runs from the static block.
     */
    public static int LOG_HEADER_LEN; // computed in initJst

    static final int LOG_TYPE_BIZ = 0;

    static final int LOG_TYPE_TRACE = 1;

    static final int LOG_TYPE_RPC_CLIENT = 2;

    static final int LOG_TYPE_RPC_SERVER = 3;

    static final String LOG_PREFIX_TP = "T|";

    static final char LOG_CHAR_TP = 'T';

    static final String FORCEBOT_PREFIX  = "t|";

    static final String MIXED_FORCEBOT_PREFIX = LOG_PREFIX_TP + FORCEBOT_PREFIX;

    static final String EVENT_PREFIX = "E|";

    static final char EVENT_CHAR_PREFIX = 'E';

    static final String EVENT_HB     = EVENT_PREFIX + "H";

    static final String EVENT_CONF   = EVENT_PREFIX + "C";

    static final int LOG_TYPE_EVENT_ILLEGAL = -255;

    public static final int RPC_TYPE_TRACE         = 0;

    public static final int RPC_TYPE_JSF_CLIENT    = 1;

    public static final int RPC_TYPE_JSF_SERVER    = 2;

    public static final int RPC_TYPE_JMQ           = 3;

    public static final int RPC_TYPE_MYSQL         = 4;

    public static final int RPC_TYPE_JIMDB         = 5;

    public static final int RPC_TYPE_SEARCH        = 6;

    public static final int RPC_TYPE_INDEX         = 9;

    public static final int RPC_TYPE_HTTP_CLIENT   = 11;

    public static final int RPC_TYPE_HTTP_SERVER   = 12;

    public static final int RPC_TYPE_LOCAL         = 30;

    public static final int RPC_TYPE_STORM_CLIENT  = 41;

    public static final int RPC_TYPE_STORM_SERVER  = 42;

    public static final String RPC_RESULT_SUCCESS       = "00";

    public static final String RPC_RESULT_FAILED        = "01";

    public static final String RPC_RESULT_RPC_ERROR     = "02";

    public static final String RPC_RESULT_TIMEOUT       = "03";

    public static final String RPC_RESULT_SOFT_ERROR    = "04";

    public static final String RPC_RESULT_HTTP_ERROR    = "05";

    public static final String TRACE_ID_KEY     = "traceId";

    public static final String RPC_ID_KEY       = "rpcId";

    public static final String USER_DATA_KEY    = "JstUserData";

    public static final char ENTRY_SEPARATOR = (char) 18; // use unprintable char

    public static final char KV_SEPARATOR2 = (char) 20;  // use unprintable char

    // ---- some configurable flags ----
    private static AtomicBoolean rpcRecord  = new AtomicBoolean(true);

    private static AtomicBoolean bizRecord  = new AtomicBoolean(false);

    private static AtomicBoolean tpRecord   = new AtomicBoolean(true);

    private static AtomicBoolean traceFlag = new AtomicBoolean(false);

    private static AtomicBoolean hbFlag     = new AtomicBoolean(true);

    public static final char CLUSTER_TEST_KEY = 't';

    private static AtomicBoolean clusterTestEnabled = new AtomicBoolean(true);

    private static AtomicBoolean userDataEnabled = new AtomicBoolean(true);

    static final String getJstLocation() {
        try {
            // getCodeSource may return null for classes without a code source. The resulting
            // NullPointerException is caught and reported as "unknown location".
            URL resource = Jst.class.getProtectionDomain().getCodeSource().getLocation();
            if (resource == null) {
                return "unknown location";
            } else {
                return resource.toString();
            }
        } catch (Throwable e) {
            return "unknown location";
        }
    }

    static final Charset getDefaultOutputCharset() {
        String charsetName = JstCoreUtils.getSystemProperty("JST.CHARSET");
        if (JstCoreUtils.isNotBlank(charsetName)) {
            charsetName = charsetName.trim();
            try {
                // Charset.forName throws rather than returning null for an unknown or illegal
                // name. Any such JST.CHARSET value falls through to the UTF-8 default.
                Charset cs = Charset.forName(charsetName);
                if (cs != null) {
                    return cs;
                }
            } catch (Exception e) {
            }
        }
        // default encoding is UTF-8
        Charset cs = null;
        // Every JVM must support UTF-8, so the GB18030 and GBK branches run only if this lookup
        // throws.
        try {
            cs = Charset.forName("UTF-8");
        } catch (Exception e) {
            try {
                cs = Charset.forName("GB18030");
            } catch (Exception e2) {
                cs = Charset.forName("GBK");
            }
        }
        return cs;
    }

    public static final int getTpMatrixLength() {
        String tpMatrixLength = JstCoreUtils.getSystemProperty("JST.TP.MATRIX.LENGTH");
        if (JstCoreUtils.isNotEmpty(tpMatrixLength)) {
            try {
                // A non-numeric value falls back to 256. Zero or negative numbers are returned as
                // parsed.
                return Integer.parseInt(tpMatrixLength);
            } catch (Exception ex) {
                return TP_MATRIX_LENGTH;
            }
        } else {
            return TP_MATRIX_LENGTH;
        }
    }

    private static final String locateUserHome() {
        String userHome = System.getProperty("user.home") + File.separator + "jst_home" + File.separator;

        File f = new File(userHome);
        try {
            // mkdirs signals failure by returning false, which this code does not check. The fixed
            // fallback paths are used only when an exception is thrown, such as a
            // SecurityException.
            if (!f.exists()) {
                f.mkdirs();
            }
        } catch (Exception ex) {
            if (JstCoreUtils.isWindows()) {
                userHome = "C:\\Users\\";
            } else {
                userHome = "/export/Logs/jst_home/";
            }
        }

        return userHome;
    }

    private static final String locateBaseLogPath() {
        String basePath, tmpPath = JstCoreUtils.getSystemProperty("JM.LOG.PATH");
        if (JstCoreUtils.isNotBlank(tmpPath)) {
            // A trailing separator is appended if missing, so "/data/log" becomes "/data/log/".
            // Without JM.LOG.PATH the base is a fixed path plus "logs", not USER_HOME.
            if (!tmpPath.endsWith(File.separator)) {
                tmpPath = tmpPath + File.separator;
            }
        } else {
            if (JstCoreUtils.isWindows()) {
                basePath = "C:\\Users\\";
            } else {
                basePath = "/export/Logs/jst_home/";
            }
            tmpPath = basePath + "logs" + File.separator;
        }
        return tmpPath;
    }

    private static final String locateSwitchFilePath() {
        String tmpPath = JstCoreUtils.getSystemProperty("JM.LOG.PATH");
        if (JstCoreUtils.isNotBlank(tmpPath)) {
            if (!tmpPath.endsWith(File.separator)) {
                tmpPath = tmpPath + File.separator;
            }
        } else {
            // USER_HOME must be declared above SWITCH_DIR, or this read would see null during
            // static init.
            tmpPath = USER_HOME;
        }
        return tmpPath;
    }

    private static final String locateJstLogPath() {
        String tmpPath = JstCoreUtils.getSystemProperty("JST.LOG.PATH");
        if (JstCoreUtils.isNotBlank(tmpPath)) {
            if (!tmpPath.endsWith(File.separator)) {
                tmpPath = tmpPath + File.separator;
            }
        } else {
            // BASE_LOG_DIR must be initialized before this field, which its declaration order
            // guarantees.
            tmpPath = BASE_LOG_DIR + "jst" + File.separator;
        }
        return tmpPath;
    }

    private static final String locateJstOtherLogPath() {
        String tmpPath = JstCoreUtils.getSystemProperty("JST.OTHER.LOG.PATH");
        if (JstCoreUtils.isNotBlank(tmpPath)) {
            if (!tmpPath.endsWith(File.separator)) {
                tmpPath = tmpPath + File.separator;
            }
        } else {
            tmpPath = BASE_LOG_DIR + "other" + File.separator;
        }
        return tmpPath;
    }

    private static final String locateAppLogPath() {
        String appName = JstCoreUtils.getSystemProperty("project.name");
        if (JstCoreUtils.isNotBlank(appName)) {
            // With project.name set, the path becomes USER_HOME/<name>/logs/; otherwise app logs
            // share the Jst log directory.
            return USER_HOME + appName + File.separator + "logs" + File.separator;
        } else {
            return JST_LOG_DIR;
        }
    }

    /**
     * 创建jst自身日志, 一律采用同步的写log, 这样保证log to disk
     */
    private static final JstAppender createSelfLogger() {
        // The default limit is 200 MB (209715200 bytes) with one backup, and both can be
        // overridden by system properties.
        JstRollingFileAppender selfAppender = new JstRollingFileAppender(JST_SELF_LOG_FILE,
                JstCoreUtils.getSystemPropertyForLong("JST.LOG.SELF.FILESIZE", MAX_SELF_LOG_FILE_SIZE), false);
        selfAppender.setMaxBackupIndex((int) JstCoreUtils.getSystemPropertyForLong("JST.LOG.SELF.BACKUPSIZE", 1));
        return new SyncAppender(selfAppender);
    }

    /**
     * 日志头是一个动态指标，修改App 或 IP会导致日志头变动
     */
    private static final int getHeaderLen() {
        // A null name or IP counts as 4 chars. The 2 added at the end covers the two "|"
        // separators.
        int ret = 0;
        if (APP_NAME == null) {
            ret += 4;
        } else {
            ret += APP_NAME.length(); // appName
        }

        if (LOCAL_HEXIP == null) {
            ret += 4;
        } else {
            ret += LOCAL_HEXIP.length(); // hexIp
        }
        ret += 2; // two | length
        return ret;
    }

    /**
     * 建立JST 本地缓存 & 网络log record缓存
     */
    private static final void createJstLoggers() {
        netAppender = new JstNetAppender(JstCoreUtils.getSystemPropertyForInteger("JST.LOG.RPC.NETBUFSIZE", 8192));
        selfLog("[INFO] start JstNetAppender ...");

        bizAppender = new AsyncAppender(
                (int) JstCoreUtils.getSystemPropertyForLong("JST.LOG.BIZ.QUEUESIZE", 5120L),
                0);
        // One queue is shared by the rpc, tp and event appenders and drained to netAppender on the
        // "cglog" thread. Its capacity is the sum of the four property reads, which is 20480 +
        // 5120 + 20480 + 1024 = 47104 with defaults.
        final AsyncAppender onlyOne = new AsyncAppender((int) JstCoreUtils.getSystemPropertyForLong(
                "JST.LOG.RPC.QUEUESIZE",
                20480L)
                + (int) JstCoreUtils.getSystemPropertyForLong("JST.LOG.BIZ.QUEUESIZE",
                        5120L)
                + (int) JstCoreUtils.getSystemPropertyForLong("JST.LOG.RPC.QUEUESIZE",
                        20480L)
                + (int) JstCoreUtils.getSystemPropertyForLong("JST.LOG.EVENT.QUEUESIZE",
                        1024L),
                0);
        rpcAppender = onlyOne;
        tpAppender = onlyOne;
        eventAppender = onlyOne;
        onlyOne.start(netAppender, null, "cglog");
        tpCache = JstTPCache.getInstance(getTpMatrixLength());
        tpCache.start(onlyOne, "Timer");

        // for biz log
        JstRollingFileAppender bizLogger = new JstRollingFileAppender(JST_BIZ_LOG_FILE,
                JstCoreUtils.getSystemPropertyForLong("JST.LOG.BIZ.FILESIZE", MAX_BIZ_LOG_FILE_SIZE), true);
        bizLogger.setMaxBackupIndex((int) JstCoreUtils.getSystemPropertyForLong("JST.LOG.BIZ.BACKUPSIZE", 1));
        bizAppender.start(bizLogger, new DefaultBizEncoder(), "BizLog");
        JstLogDaemon.watch(bizAppender);
        bizJstLogger = traceLoggerBuilder("biz-jst").appender(bizAppender).buildSingleton();

    }

    /**
     * 初始化开关和相应配置
     */
    private static void initJst() {
        try {
            selfLog("[INFO] Jst started (" + CLASS_LOCATION + ")" + ", classloader=" + Jst.class.getClassLoader()
                    + ", pid=" + JstCoreUtils.getCurrrentPid());
        } catch (Exception e) {
            selfLog("[ERROR] Jst started (" + CLASS_LOCATION + "), pid=" + JstCoreUtils.getCurrrentPid()
                    + ", Exception:", e);
        }

        try {
            if (JstCoreUtils.isBlank(APP_NAME)) {
                selfLog("[ERROR] APP_NAME is null");
            } else {
                selfLog("[INFO] APP_NAME is " + APP_NAME);
            }
        } catch (Exception e) {
            selfLog("[ERROR] Get AppName Exception:", e);
        }

        // Computed once at startup from APP_NAME and LOCAL_HEXIP, which are final. For example, a
        // 5-char app name and an 8-char hex IP give 5 + 8 + 2 = 15.
        LOG_HEADER_LEN = getHeaderLen();

        // check turnon/turnoff file switches
        JstLogDaemon.checkFileSwitches(true);

        // creating loggers and buffer
        try {
            // Failures here and in the daemon start are logged and not rethrown, so class
            // initialization of Jst still succeeds. Any appender not yet assigned stays null.
            createJstLoggers();
        } catch (Throwable e) {
            selfLog("[ERROR] fail to create Jst logger", e);
        }

        // start log daemon
        try {
            JstLogDaemon.setNetAppender(netAppender);
            JstLogDaemon.start();
        } catch (Throwable e) {
            selfLog("[ERROR] fail to start JstLogDaemon", e);
        }

    }

    // ---- public methods good for outside world ----
    /**
     * Flushes pending logs, notifies the registered listeners and stops the background tasks and the log daemon.
     * Call this when the application takes Jst offline.
     */
    public static void shutdown() {
        selfLog("[WARN] Jst is shutting down (" + CLASS_LOCATION + "), pid=" + JstCoreUtils.getCurrrentPid());

        // 如果有剩下的log没有出， flush出去
        flush();

        // Listeners are notified while the background tasks are still running. The copy-on-write
        // list lets this loop run while listeners are added or removed concurrently.
        for (JstContextListener listener : listeners) {
            listener.beforeJstShutdown();
        }

        try {
            ScheduleTaskController.stop();
            selfLog("[INFO] ScheduleTaskController stopped");
        } catch (Throwable e) {
            selfLog("[ERROR] fail to stop ScheduleTaskController", e);
        }

        try {
            StatLogController.stop();
            selfLog("[INFO] StatLogController stopped");
        } catch (Throwable e) {
            selfLog("[ERROR] fail to stop StatLogController", e);
        }

        try {
            JstLogDaemon.stop();
            selfLog("[INFO] JstLogDaemon stopped");
        } catch (Throwable e) {
            selfLog("[ERROR] fail to stop JstLogDaemon", e);
        }

        selfLog("[WARN] Jst shutdown successfully (" + CLASS_LOCATION + "), pid=" + JstCoreUtils.getCurrrentPid());

        // The self appender is closed last so that every shutdown step above can still be logged.
        try {
            selfAppender.close();
        } catch (Throwable e) {

        }
    }

    // no more instantiation
    private Jst() {
    }

    /*
     * ------------------------------------------------------------------------------
     * -------------------- basic events/runtime configurations
     * ------------------------------------
     * ------------------------------------------------------------------------------
     * ---------
     */

    // ---- RPC running/stopping control ----
    public static final boolean isRpcOff() {
        return !rpcRecord.get();
    }

    /**
     * Changes only the in-memory flag. The Forever variants hand the setting to JstLogDaemon
     * instead.
     */
    public static void turnRpcOn() {
        selfLog("[INFO] turnRpcOn");
        rpcRecord.set(true);
    }

    public static void turnRpcOnForever() {
        JstLogDaemon.setupRpcFlagForever(true);
    }

    public static void turnRpcOff() {
        selfLog("[INFO] turnRpcOff");
        rpcRecord.set(false);
    }

    public static void turnRpcOffForever() {
        JstLogDaemon.setupRpcFlagForever(false);
    }

    // ---- TP running/stopping control ----
    public static final boolean isTpOff() {
        return !tpRecord.get();
    }

    public static void turnTpOn() {
        selfLog("[INFO] turnTpOn");
        tpRecord.set(true);
    }

    public static void turnTpOnForever() {
        JstLogDaemon.setupTpFlagForever(true);
    }

    public static void turnTpOff() {
        selfLog("[INFO] turnTpOff");
        tpRecord.set(false);
    }

    public static void turnTpOffForever() {
        JstLogDaemon.setupTpFlagForever(false);
    }

    // ---- Biz running/stopping control ----
    public static void turnBizOn() {
        selfLog("[INFO] turnBizOn");
        bizRecord.set(true);
    }

    public static void turnBizOff() {
        selfLog("[INFO] turnBizOff");
        bizRecord.set(false);
    }

    public static final boolean isBizOff() {
        return !bizRecord.get();
    }

    // ---- Trace running/stopping control ----
    public static final boolean isTraceOff() {
        return !traceFlag.get();
    }

    public static void turnTraceOn() {
        selfLog("[INFO] turnTraceOn");
        traceFlag.set(true);
    }

    public static void turnTraceOnForever() {
        JstLogDaemon.setupTraceFlagForever(true);
    }

    public static void turnTraceOff() {
        selfLog("[INFO] turnTraceOff");
        traceFlag.set(false);
    }

    public static void turnTraceOffForever() {
        JstLogDaemon.setupTraceFlagForever(false);
    }

    // ---- Heartbeat running/stopping control ----
    public static final boolean isHbOff() {
        return !hbFlag.get();
    }

    public static void turnHbOn() {
        selfLog("[INFO] turnHbOn");
        hbFlag.set(true);
    }

    public static void turnHbOnForever() {
        JstLogDaemon.setupHbFlagForever(true);
    }

    public static void turnHbOff() {
        selfLog("[INFO] turnHbOff");
        hbFlag.set(false);
    }

    public static void turnHbOffForever() {
        JstLogDaemon.setupHbFlagForever(false);
    }

    /**
     * Volatile so that a value set on one thread is seen by the threads that read it.
     */
    private static volatile int samplingInterval = DEFAULT_SAMPLE;

    /**
     * get sampling-interval for jst
     */
    public static int getSamplingInterval() {
        return samplingInterval;
    }

    /**
     * set sampling-interval for jst
     * the interval range is [1, 9999], other value will be forced to 1
     *
     * @param interval
     */
    public static void setSamplingInterval(int interval) {
        // Out-of-range values become 1, not DEFAULT_SAMPLE. setTpGranularity, by contrast, falls
        // back to its default.
        if (interval < 1 || interval > 9999) {
            interval = 1; // out-of-range values fall back to sampling-1
        }
        selfLog("[INFO] setSamplingInterval=" + interval);
        Jst.samplingInterval = interval;
    }

    private static volatile int tpGranularity = DEFAULT_TP_GRANULARITY;

    /**
     * get TP stat granularity (stat cycle, in seconds)
     */
    public static int getTpGranularity() {
        return tpGranularity;
    }

    /**
     * set TP stat granularity
     * range is [1, 60], out of range input will be forced to default 5s.
     *
     * @param granularity
     */
    public static void setTpGranularity(int granularity) {
        // Out-of-range values fall back to 5 seconds.
        if (granularity < 1 || granularity > 60) {
            granularity = DEFAULT_TP_GRANULARITY;
        }
        selfLog("[INFO] setTpGranularity=" + granularity);
        Jst.tpGranularity = granularity;
    }

    private static volatile String host = "collector.example";

    /**
     * get the host of the logging server
     */
    public static String getHostAddress() {
        return host;
    }

    /**
     * set the host of the logging server
     *
     * @param hostAddr
     */
    public static void setHostAddress(String hostAddr) {
        // No validation is done; null or any string is stored as given.
        selfLog("[INFO] setHostAddress=" + hostAddr);
        host = hostAddr;
    }

    private static volatile int port = 2000;

    /**
     * get the port of the logging server
     * (default is 2000)
     */
    public static int getPort() {
        return port;
    }

    /**
     * set port of logging-server (default is 2000)
     *
     * @param portVal
     */
    public static void setPort(int portVal) {
        selfLog("[INFO] setPort=" + portVal);
        Jst.port = portVal;
    }

    /**
     * turn-on/off the userdata
     *
     * @param enable
     */
    public static void setUserDataEnabled(boolean enable) {
        selfLog("[INFO] setUserDataEnable: " + enable);
        userDataEnabled.set(enable);
    }

    public static final boolean isUserDataEnabled() {
        return userDataEnabled.get();
    }

    /**
     * turn-on/off the cluster-testing
     *
     * @param enable
     */
    public static void setClusterTestEnabled(boolean enable) {
        selfLog("[INFO] setClusterTestEnable: " + enable);
        clusterTestEnabled.set(enable);
    }

    public static final boolean isClusterTestEnabled() {
        return clusterTestEnabled.get();
    }

    /*
     * --------------------------------------------------------------------------
     * -------------------- basic APIs (start/end trace/rpc's)
     * ----------------------------------
     * --------------------------------------------------------------------------
     * -------
     */
    public static void startTrace(String traceId, String traceName) {
        startTrace(traceId, null, traceName);
    }

    /**
     * the main API that start a trace in the current thread
     * 1. 如果已经启动trace, 且参数符合, 直接return <br>
     * 2. 如果已经启动trace, 参数不符合, end一个已经启动的, 用新参数重新start一个trace <br>
     * 3. 如果traceId无效(包括null), 则生成traceId <br>
     * 
     * @param traceId
     * @param rpcId
     * @param traceName
     */
    public static void startTrace(String traceId, String rpcId, String traceName) {
        if (isTraceOff()) {
            return;
        } // no log

        // 0. simple validation
        if (traceName == null) {
            return;
        }
        // An invalid or missing traceId always produces a new id with rpcId "0", ignoring the
        // rpcId passed in. An invalid rpcId with a valid traceId is reset to "0" as well.
        traceId = JstCoreUtils.trim(traceId);
        if (!JstCoreUtils.isValidTraceId(traceId)) {
            traceId = TraceIdGenerator.generate();
            rpcId = ROOT_RPC_ID;
        } else if (!JstCoreUtils.isValidRpcId(rpcId)) { // 有traceid, 但输入的是不正确的rpc id, 则纠正为 "0"
            rpcId = ROOT_RPC_ID;
        }

        // 1. 如果已经启动trace, 且参数符合, 直接return <br>
        // 2. 如果已经启动trace, 参数不符合, end一个已经启动的, 用新参数重新start一个<br>
        RpcContext_inner ctx = RpcContext_inner.get();
        if (ctx != null && ctx.traceId != null) {
            // Same traceId and name means no change even if rpcId differs. Otherwise the running
            // trace is ended and its context cleared before the new one is installed.
            if (ctx.traceId.equals(traceId) && traceName.equals(ctx.traceName)) {
                return;
            } else {
                selfLog("[WARN] duplicated startTrace detected, overrided " + ctx.traceId + " (" + ctx.traceName
                        + ") to " + traceId + " (" + traceName + ")");
                endTrace();
            }
        }

        // 3. 创建新的上下文并开始trace
        try {
            ctx = new RpcContext_inner(traceId, rpcId);
            RpcContext_inner.set(ctx);
            ctx.startTrace(traceName);
        } catch (Throwable re) {
            selfLog("[ERROR] startTrace", re);
        }
    }

    /**
     * 调用后， 代表该trace 准备结束。
     * 倾向于使用endTrace(some_code, type) 来明确结束状态
     */
    public static void endTrace() {
        endTrace(null, RPC_TYPE_TRACE);
    }

    /**
     * 调用后， 代表该trace 准备结束。
     * 根据 resultCode/type 记录trace结果
     * 
     * @param resultCode
     * @param type
     */
    public static void endTrace(String resultCode, int type) {
        // When tracing is off this returns before the finally, so the thread-local context is left
        // in place.
        if (isTraceOff()) {
            return;
        } // no log

        try {
            // check if in proper status
            RpcContext_inner root = RpcContext_inner.get();
            if (null == root) {
                return;
            }
            // Walks up to the outermost context, so only the root is ended and committed, even
            // when this is called from inside nested rpcs.
            for (; null != root.parentRpc; root = root.parentRpc) {
            }

            root.endTrace0(resultCode, type);
            commitRpcContext(root);
        } catch (IllegalContextException ice) {
            // do nothing
        } catch (Throwable re) {
            selfLog("[ERROR] endTrace", re);
        } finally {
            // Clears the whole thread-local chain, including any child rpcs still open under the
            // root.
            clearRpcContext();
        }
    }

    /**
     * try to hook client-span, if fail, implicit generate a root-span
     * 
     * @param setToThreadLocal
     */
    static final RpcContext_inner createContextWithOutExists(boolean setToThreadLocal) {
        RpcContext_inner ctx = RpcContext_inner.get();
        if (null != ctx && ctx.traceId != null) {
            return ctx;
        }

        String testVal = null;
        // A context with a null traceId is a placeholder made by createNullContextWithOutExists,
        // for example by setForceBot. Only its cluster-test entry survives into the replacement
        // context; any other user data on it is left behind.
        if (null != ctx && null == ctx.traceId && Jst.isClusterTestEnabled()) {
            testVal = Jst.getUserData(String.valueOf(Jst.CLUSTER_TEST_KEY));
        }

        // An implicitly created root uses "9" rather than "0", which keeps it apart from roots
        // begun by startTrace.
        RpcContext_inner newCtx = new RpcContext_inner(TraceIdGenerator.generate(), MAL_ROOT_RPC_ID);
        if (JstCoreUtils.isNotEmpty(testVal)) {
            newCtx.putUserData(String.valueOf(Jst.CLUSTER_TEST_KEY), testVal);
        }

        if (setToThreadLocal) {
            RpcContext_inner.set(newCtx);
        }

        return newCtx;
    }

    /**
     * create a Null context if no matched context can be get from Threadlocal (used for biz context)
     */
    static final RpcContext_inner createNullContextWithOutExists() {
        RpcContext_inner ctx = RpcContext_inner.get();
        if (null == ctx) {
            RpcContext_inner newCtx = new RpcContext_inner(null, null);
            RpcContext_inner.set(newCtx);
            return newCtx;
        }
        return ctx;
    }

    public static Object currentRpcContext() {
        try {
            RpcContext_inner ctx = RpcContext_inner.get();
            if (null == ctx) {
                return ctx;
            } else {
                // Returns the map form of the context rather than the context itself, or null when
                // there is none.
                return ctx.toMap();
            }
        } catch (Throwable re) {
            selfLog("[ERROR] currentRpcContext", re);
            return null;
        }
    }

    /**
     * RpcContext is for call_graph feature, including traceId, rpcId, UserData and TraceGroup
     * 
     * @return inner model rpcContext of Jst
     */
    public static RpcContext_inner getRpcContext() {
        return RpcContext_inner.get();
    }

    /**
     * generate a fresh-new rpc context with random traceId<rpcId>, remember to set it to ThreadLocal through
     * setRpcContext
     * 
     * @param traceId
     *            if not provided, a random will be generated
     * @param rpcId
     *            if not provided, default rpc-id is "9"
     */
    public static RpcContext_inner createRootRpcContext(String traceId, String rpcId) {
        if (traceId == null) {
            traceId = TraceIdGenerator.generate();
        }

        if (rpcId == null) {
            rpcId = MAL_ROOT_RPC_ID;
        }
        return new RpcContext_inner(traceId, rpcId);
    }

    /**
     * 根据传递过来的map恢复上下文：
     * 含有压测标记时设置压测标记并返回当前上下文，含有UserData时从map重建上下文，否则返回null
     */
    public static RpcContext_inner createRpcContextFromMap(Map<String, String> map) {
        if (isTraceOff()) {
            return null;
        } // no log

        if (null == map) {
            return null;
        }
        // The cluster-test key wins over user data. The current thread context, possibly just a
        // placeholder, is returned and the map's user data is not restored.
        if (map != null && map.containsKey(String.valueOf(Jst.CLUSTER_TEST_KEY))) {
            Jst.setForceBot(map.get(String.valueOf(Jst.CLUSTER_TEST_KEY)));
            return Jst.getRpcContext();
        }
        if (map != null && map.containsKey(Jst.USER_DATA_KEY)) {
            return RpcContext_inner.fromMap(map);
        }
        return null;
    }

    public static void setRpcContext(Object rpcCtx) {
        if (isTraceOff()) {
            return;
        } // no log
        try {
            RpcContext_inner ctx = null;
            // Any argument that is neither a Map nor an RpcContext_inner, null included, sets the
            // context to null. Calls made with a static type of RpcContext_inner bind to the
            // overload below, which skips the trace-off check.
            if (rpcCtx instanceof Map) {
                ctx = RpcContext_inner.fromMap((Map) rpcCtx);
            } else if (rpcCtx instanceof RpcContext_inner) {
                ctx = (RpcContext_inner) rpcCtx;
            }
            RpcContext_inner.set(ctx);
        } catch (Throwable re) {
            selfLog("[ERROR] setRpcContext", re);
        }
    }

    public static void setRpcContext(RpcContext_inner context) {
        RpcContext_inner.set(context);
    }

    public static void clearRpcContext() {
        RpcContext_inner.set(null);
    }

    /**
     * <pre>
     * remove top rpc-context (call pattern for this methond should be correspond to {@link setRpcContext}):
     *      RpcContext_inner ctx = Jst.popRpcContext();
     *      ...
     *      Jst.setRpcContext(ctx);
     * if no current context exists, fetch nothing.
     * @return current rpc-context (top of current rpc-structure), null if empty
     */
    public static RpcContext_inner popRpcContext() {
        RpcContext_inner ctx = RpcContext_inner.get();
        if (null == ctx) {
            return null;
        }
        // Moves the thread-local one level up to the parent. The popped context is returned so the
        // caller can put it back with setRpcContext.
        RpcContext_inner.set(ctx.parentRpc);
        return ctx;
    }

    // ---- advanced APIs for trace groups ----
    public static TraceGroup traceGroup(String appName) {
        return createContextWithOutExists(true).traceGroup(appName);
    }

    // ----customer business configurable metric and timer----
    public static StatLogger statLogger(String loggerName) {
        return statLoggerBuilder(loggerName).buildSingleton();
    }

    public static StatLoggerBuilder statLoggerBuilder(String loggerName) {
        return new StatLoggerBuilder(loggerName);
    }

    // ---- advanced APIs for bizlog ----
    public static TraceLogger traceLogger(String loggerName) {
        return traceLoggerBuilder(loggerName).buildSingleton();
    }

    public static TraceLoggerBuilder traceLoggerBuilder(String loggerName) {
        return new TraceLoggerBuilder(loggerName);
    }

    /*
     * --------------------------------------------------------------------------
     * ---------------------
     * pure inner mesh/net APIs
     * ------------------------------------------------------------------------
     * -----------------------
     * ---------
     */
    /**
     * start an RPC, either in same-thread-block or layering inside another
     * service-point
     * this means: it is another service-point inside 1 trace
     * 
     * @param serviceName
     * @param methodName
     */
    public static void startRpc(String serviceName, String methodName) {
        startRpc(serviceName, methodName, -1);
    }

    /**
     * start an RPC, either in same-thread-block or layering inside another service-point
     * this means: it is another service-point inside 1 trace
     *
     * @param serviceName
     * @param methodName
     * @param startTime
     *            -1 means the start time is not given
     */
    public static void startRpc(String serviceName, String methodName, long startTime) {
        if (isTraceOff()) {
            return;
        } // no log
        try {
            // 1. get current running RPC
            RpcContext_inner childCtx = null;
            RpcContext_inner ctx = RpcContext_inner.get();
            // With no context, or only a placeholder, this call starts a new root instead of a
            // child. The root gets a generated traceId, rpcId "9" and an "i" classifier made from
            // the hex hash of "service.method". toHexString prints negative hashes unsigned, so a
            // hash of -1 becomes "ffffffff".
            if (null == ctx || null == ctx.traceId) {
                String testVal = null;
                if (null != ctx && null == ctx.traceId && Jst.isClusterTestEnabled()) {
                    testVal = ctx.getUserData(String.valueOf(Jst.CLUSTER_TEST_KEY));
                }

                childCtx = new RpcContext_inner(TraceIdGenerator.generate(), MAL_ROOT_RPC_ID);
                String traceName = serviceName + "." + methodName;
                childCtx.putUserData(URL_CLASSIFIER_KEY, Integer.toHexString(traceName.hashCode()));

                if (JstCoreUtils.isNotEmpty(testVal)) {
                    childCtx.putUserData(String.valueOf(Jst.CLUSTER_TEST_KEY), testVal);
                }
            } else {
                childCtx = ctx.createChildRpc();
            }
            RpcContext_inner.set(childCtx);
            // -1 is the sentinel for "no start time given", so the child falls back to its own
            // clock.
            if (startTime != -1) {
                childCtx.startRpc(serviceName, methodName, startTime);
            } else {
                childCtx.startRpc(serviceName, methodName);
            }
        } catch (Throwable re) {
            selfLog("[ERROR] startRpc", re);
        }
    }

    /**
     * start an RPC like startRpc, but without putting the new context into the ThreadLocal
     *
     * @param serviceName
     * @param methodName
     * @return the started rpc-context
     */
    public static RpcContext_inner startRpcWithoutTl(String serviceName, String methodName) {
        if (isTraceOff()) {
            return null;
        }
        RpcContext_inner childCtx = null;
        try {
            RpcContext_inner ctx = RpcContext_inner.get();
            // Same root-or-child logic as startRpc, but the result is only returned and the
            // thread-local is left untouched. The caller gets null when tracing is off, and may
            // get null or a partly started context if an exception was logged.
            if (null == ctx || null == ctx.traceId) {
                String testVal = null;
                if (null != ctx && null == ctx.traceId && Jst.isClusterTestEnabled()) {
                    testVal = ctx.getUserData(String.valueOf(Jst.CLUSTER_TEST_KEY));
                }

                childCtx = new RpcContext_inner(TraceIdGenerator.generate(), MAL_ROOT_RPC_ID);
                String traceName = serviceName + "." + methodName;
                childCtx.putUserData(URL_CLASSIFIER_KEY, Integer.toHexString(traceName.hashCode()));
                if (JstCoreUtils.isNotEmpty(testVal)) {
                    childCtx.putUserData(String.valueOf(Jst.CLUSTER_TEST_KEY), testVal);
                }
            } else {
                childCtx = ctx.createChildRpc();
            }
            childCtx.startRpc(serviceName, methodName);

        } catch (Throwable re) {
            selfLog("[ERROR] startRpcWithoutTl\uff1a", re);
        }
        return childCtx;
    }

    /**
     * start a local point in a same thread
     * 
     * @param serviceName
     * @param methodName
     */
    public static void startLocal(String serviceName, String methodName) {
        startLocal("", serviceName, methodName);
    }

    public static void startLocal(String componentType, String serviceName, String methodName) {
        try {
            RpcContext_inner ctx = RpcContext_inner.get();
            if (null == ctx) {
                return;
            }
            // The clone, not the existing context, is set as current, so the local point and the
            // later endLocal act on the copy. No trace-off check is made here.
            RpcContext_inner cloneCtx = ctx.cloneInstance();
            RpcContext_inner.set(cloneCtx);

            cloneCtx.startLocal(componentType, serviceName, methodName);
        } catch (Throwable re) {
            selfLog("[ERROR] startLocal", re);
        }
    }

    public static void endLocal(String bizResultCode, String appendMsg) {
        // Only "00" counts as success. Any other value, null included, is recorded as "01" with
        // the given code kept as the biz result.
        if (RPC_RESULT_SUCCESS.equals(bizResultCode)) {
            endLocal(RPC_RESULT_SUCCESS, null, appendMsg);
        } else {
            endLocal(RPC_RESULT_FAILED, bizResultCode, appendMsg);
        }

    }

    /**
     * end a local
     * 
     * @param appendMsg
     *            a None-success msg could be appended to final result message
     */
    public static void endLocal(String resultCode, String bizResultCode, String appendMsg) {
        try {
            RpcContext_inner ctx = RpcContext_inner.get();
            if (null == ctx) {
                return;
            }

            ctx.endLocal(resultCode, bizResultCode, appendMsg);
        } catch (Throwable re) {
            selfLog("[ERROR] endLocal", re);
        }
    }

    // ---- utility static methods used to change trace-status ----
    public static void rpcClientSend() {
        if (isTraceOff()) {
            return;
        } // no log

        try {
            RpcContext_inner ctx = RpcContext_inner.get();
            if (null == ctx) {
                return;
            }
            ctx.rpcClientSend();
        } catch (Throwable re) {
            selfLog("[ERROR] rpcClientSend", re);
        }
    }

    /**
     * end an RPC, either in same-thread-block or layering inside another service-point
     * this means: it is another service-point inside 1 trace
     * 
     * @param resultCode
     * @param type
     */
    public static void rpcClientRecv(String resultCode, int type) {
        rpcClientRecv(resultCode, type, null);
    }

    /**
     * end an RPC, either in same-thread-block or layering inside another service-point
     * this means: it is another service-point inside 1 trace
     * 
     * @param appendMsg
     *            any extraMsg appendd to la-result msg
     *            (優先使用 resultCode = {@link RPC_RESULT_SUCCESS} ：
     *            當failed發生時，請使用 resultCode={@link RPC_RESULT_FAILED}更加準確)
     */
    public static void rpcClientRecv(String resultCode, int type, String appendMsg) {
        if (isTraceOff()) {
            return;
        } // no log

        try {
            RpcContext_inner ctx = RpcContext_inner.get();
            if (null == ctx) {
                return;
            }
            // The context is popped to its parent only after endRpc0 and the commit succeed. On
            // IllegalContextException or any other throwable, the thread-local stays on this
            // context.
            ctx.endRpc0(resultCode, type, appendMsg);
            commitRpcContext(ctx);
            // 由于RpcContext有层级结构，我们只移动一层。
            RpcContext_inner.set(ctx.parentRpc);
        } catch (IllegalContextException ice) {
            // do nothing
        } catch (Throwable re) {
            selfLog("[ERROR] rpcClientRecv", re);
        }
    }

    /**
     * record the server side receiving of an RPC, creating a context if none exists
     * 
     * @param service
     * @param method
     */
    public static void rpcServerRecv(String service, String method) {
        if (isTraceOff()) {
            return;
        } // no log

        try {
            // With no context, or only a placeholder, a new root context is created and set before
            // the receive is recorded.
            createContextWithOutExists(true).rpcServerRecv(service, method);
        } catch (Throwable re) {
            selfLog("[ERROR] rpcServerRecv", re);
        }
    }

    /**
     * end an RPC, either in same-thread-block or layering inside another service-point
     * this means: it is another service-point inside 1 trace
     */
    public static void rpcServerSend(int type) {
        rpcServerSend(null, type);
    }

    /**
     * end an RPC, either in same-thread-block or layering inside another service-point
     * this means: it is another service-point inside 1 trace
     * 
     * @param resultCode
     *            final client result code
     * @param type
     *            type translation
     */
    public static void rpcServerSend(String resultCode, int type) {
        rpcServerSend(resultCode, type, null);
    }

    public static void rpcServerSend(String resultCode, int type, String appendMsg) {
        if (isTraceOff()) {
            return;
        } // no log

        try {
            RpcContext_inner ctx = RpcContext_inner.get();
            // Returning here still runs the finally block, so the thread-local is cleared even
            // when there is no traced context. It is not cleared when tracing is off, because that
            // check returns before the try.
            if (ctx == null || !JstCoreUtils.isNotEmpty(ctx.traceId)) {
                return;
            }

            ctx.rpcServerSend0(type, resultCode, appendMsg);
            commitRpcContext(ctx);
        } catch (IllegalContextException ice) {
            // do nothing
        } catch (Throwable re) {
            selfLog("[ERROR] rpcServerSend", re);
        } finally {
            clearRpcContext();
        }
    }

    /*
     * ------------------------------------------------------------------------------
     * -------------------------------
     * user-part APIs
     * --------------------------------------------------------
     * -----------------------
     * ---------
     */
    public static String getTraceId() {
        RpcContext_inner ctx = RpcContext_inner.get();
        return null == ctx ? null : ctx.traceId;
    }

    public static String getRpcId() {
        RpcContext_inner ctx = RpcContext_inner.get();
        return null == ctx ? null : ctx.rpcId;
    }

    public static String getLocalId() {
        RpcContext_inner ctx = RpcContext_inner.get();
        // Returns "" rather than null when no context exists, unlike getTraceId and getRpcId.
        return null == ctx ? "" : ctx.getLocalId();
    }

    /**
     * Put local attributes to current rpc-context
     * 
     * @param key
     * @param value
     */
    public static void putAttribute(String key, String value) {
        // Creates a context with a fresh traceId and rpcId "9" if none exists, so the attribute is
        // never lost.
        createContextWithOutExists(true).putLocalAttribute(key, value);
    }

    /**
     * 获取UserData
     * 
     * @param key
     */
    public static String getUserData(String key) {
        RpcContext_inner ctx = RpcContext_inner.get();
        return null != ctx ? ctx.getUserData(key) : null;
    }

    /**
     * 更新UserData K/V
     * i,t 等关键字有默认含义，不要使用
     * 
     * @param key
     * @param value
     */
    public static String putUserData(String key, String value) {
        // Creates a root context if none exists, the same way putAttribute does.
        return createContextWithOutExists(true).putUserData(key, value);
    }

    /**
     * 移除UserData K/V
     * i,t 关键字有默认含义，不要移除
     * 
     * @param key
     */
    public static String removeUserData(String key) {
        RpcContext_inner ctx = RpcContext_inner.get();
        return null != ctx ? ctx.removeUserData(key) : null;
    }

    /**
     * 获取UserData map
     * 不要对其修改
     */
    public static Map<String, String> getUserDataMap() {
        RpcContext_inner ctx = RpcContext_inner.get();
        return null != ctx ? ctx.getUserDataMap() : null;
    }

    public static String exportUserData() {
        RpcContext_inner ctx = RpcContext_inner.get();
        return null != ctx ? ctx.exportUserData() : null;
    }

    /**
     * Add Call Back message to the current rpc-context
     * Messages of 4096 chars or more are ignored
     * 
     * @param msg
     */
    public static void addCallBackMsg(String msg) {
        // Null or over-long messages are ignored. A later call replaces the earlier message rather
        // than appending to it.
        if (msg == null || msg.length() >= 4096) {
            return; // 為了控制顯示，目前限制不能過長
        }

        RpcContext_inner ctx = RpcContext_inner.get();
        if (null == ctx) {
            return;
        }
        ctx.callBackMsg = msg;
    }

    /**
     * Set REQUEST body size
     * This attribute should only be set along with current running rpc-point.
     * 
     * @param size
     */
    public static void setRequestSize(long size) {
        RpcContext_inner ctx = RpcContext_inner.get();
        if (null == ctx) {
            return;
        }
        ctx.requestSize = size;
    }

    /**
     * Set remote IP TO CURRENT CALL, valid only for other-remote-ip.
     * a typical scenario of application of this method:
     * - http (restful) call
     * - webSocket / tcp livelong conn
     * 
     * @param remoteIp
     */
    public static void setRemoteIp(String remoteIp) {
        RpcContext_inner ctx = RpcContext_inner.get();
        if (null == ctx) {
            return;
        }
        ctx.remoteIp = remoteIp;
    }

    /**
     * Set RESPONSE body size
     * This attribute should only be set along with current running rpc-point.
     * 
     * @param size
     */
    public static void setResponseSize(long size) {
        RpcContext_inner ctx = RpcContext_inner.get();
        if (null == ctx) {
            return;
        }
        ctx.responseSize = size;
    }

    /**
     * Change current running trace name and its url-classifier token
     * This attribute should only be set along with current running rpc-point.
     * 
     * @param traceName
     * @param iToken
     */
    public static void resetTraceName(String traceName, String iToken) {
        RpcContext_inner ctx = RpcContext_inner.get();
        if (null == ctx) {
            return;
        }
        ctx.resetTraceName(traceName, iToken);
    }

    /**
     * Set local alias-name of current rpc-point
     * This attribute should only be set along with current running rpc-point.
     * 
     * @param aliasName
     */
    public static void setAliasName(String aliasName) {
        RpcContext_inner ctx = RpcContext_inner.get();
        if (null == ctx) {
            return;
        }
        ctx.setAliasName(aliasName);
    }

    public static void resultCode(String resultCode) {
        RpcContext_inner ctx = RpcContext_inner.get();
        if (null == ctx) {
            return;
        }
        ctx.setResultCode(resultCode);
    }

    public static void bizErrorCode(String bizErrorCode) {
        RpcContext_inner ctx = RpcContext_inner.get();
        if (null == ctx) {
            return;
        }
        ctx.setBizResultCode(bizErrorCode);
        // A biz error code also marks the result as "01".
        ctx.setResultCode(RPC_RESULT_FAILED);
    }

    public static void bizResultCode(String bizResultCode) {
        RpcContext_inner ctx = RpcContext_inner.get();
        if (null == ctx) {
            return;
        }
        ctx.setBizResultCode(bizResultCode);
    }

    /**
     * generate a fixed-ip traceId which is pretty convenient to use in testing env.
     * 
     * @param ip
     * @return a fixed-ip traceId
     */
    public static String generateTraceId(String ip) {
        return TraceIdGenerator.generate(ip);
    }

    /**
     * generate a multi-cast rpcId (special rpcId which contains IP), so that it will not be exactly the same with
     * conventional rpcId ([0-9]*)
     * 
     * @param rpcId
     * @param identifier
     */
    public static String generateMulticastRpcId(String rpcId, String identifier) {
        // A null or empty rpcId becomes "0", giving "0.<ipv4 id>".
        if (rpcId == null || rpcId.length() == 0) {
            rpcId = ROOT_RPC_ID;
        }
        return rpcId + "." + TraceIdGenerator.generateIpv4Id();
    }

    /*
     * ------------------------------------------------------------------------------
     * ---------------------------------
     * core methods & utilities
     * -------------------------------------------------------
     * --------------------
     * ---------
     */
    /**
     * @param ctx
     */
    public static void commitRpcContext(RpcContext_inner ctx) {
        // A result other than "00" (including null) is committed even when the trace is not
        // sampled, so failures are never lost to sampling. Contexts with a negative logType, such
        // as LOG_TYPE_EVENT_ILLEGAL, are never written.
        if (ctx.logType >= 0 && (!Jst.isRpcOff()) && (ctx.isTraceSampled() || !RPC_RESULT_SUCCESS.equals(ctx.resultCode))) {
            // successful calls that are not sampled are skipped
            rpcAppender.append(ctx);
        }
    }

    /**
     * @param ctx
     */
    static void commitLocalContext(LocalContext_inner ctx) {
        // Unlike commitRpcContext, local points are written only when sampled, whatever their
        // result code.
        if (ctx.logType >= 0 && (!Jst.isRpcOff()) && ctx.isTraceSampled()) {
            // not sampled contexts are skipped
            rpcAppender.append(ctx);
        }
    }

    /**
     * Must stay declared above the static block so that it is set before initJst runs. addIfAbsent
     * relies on equals, so an equal listener is never registered twice.
     */
    static CopyOnWriteArrayList<JstContextListener> listeners = new CopyOnWriteArrayList<JstContextListener>();

    static {
        // Runs initJst only after every static field declared above it has been set, because Java
        // initializes statics in textual order. If this block moved higher, initJst would see
        // fields such as listeners, samplingInterval, host or port still at null or zero, and
        // their initializers would overwrite anything set during init.
        initJst();
    }

    /**
     * register a listener which is notified before Jst shuts down
     * 
     * @param listener
     */
    public static void addRpcContextListener(JstContextListener listener) {
        listeners.addIfAbsent(listener);
    }

    public static boolean removeRpcContextListener(JstContextListener listener) {
        boolean removed = listeners.remove(listener);
        // afterListenerRemoval is called only when the listener was actually in the list.
        if (removed) {
            listener.afterListenerRemoval();
        }
        return removed;
    }

    /**
     * set the appender used by the rpc logger
     * 
     * @param appender
     */
    public static void setJstRpcAppender(JstAppender appender) {
        // rpcAppender is the same queue object as tpAppender and eventAppender, so replacing its
        // appender also redirects TP and event records.
        rpcAppender.setJstAppender(appender);
    }

    /**
     * set biz jstAppender for external usage
     * Attention: this API is just used for who knows better of biz-logging, generally it is APP tech guys
     */
    public static void setJstBizAppender(JstAppender appender) {
        bizAppender.setJstAppender(appender);
    }

    /**
     * set self-log exclusively to an appender (default is a synced-File jstAppender)
     * normally you should NOT change the self-log (and mostly it is not necessary)
     * 
     * @param appender
     *            self-log
     */
    static void setJstSelfAppender(JstAppender appender) {
        selfAppender = appender;
    }

    /**
     * internal self-logging
     * a time-stamp will be added before writting to disk
     * 
     * @param log
     */
    public static void selfLog(String log) {
        try {
            String timestamp = JstCoreUtils.formatTime(SystemClock.now());
            String line = "[" + timestamp + "] " + log + "\r\n";
            // Every failure is swallowed, so self-logging can never throw into the caller.
            selfAppender.append(line);
        } catch (Throwable e) {
        }
    }

    /**
     * internal self-logging
     * a time-stamp will be added before writting to disk
     * 
     * @param log
     * @param e
     */
    public static void selfLog(String log, Throwable e) {
        long now = SystemClock.now();
        // Only the throwable variant is rate-limited by exceptionBucket, built as TokenBucket(10,
        // 10000 ms). Rejected entries are dropped without a trace, and the plain selfLog is never
        // limited.
        if (!exceptionBucket.accept(now)) {
            return; // drop self-log decided by traffic-control bucket
                    // we do this here cuz log together with e.printStackTrace() can be very time-consuming
        }

        try {
            String timestamp = JstCoreUtils.formatTime(now);
            StringWriter sw = new StringWriter(4096);
            PrintWriter pw = new PrintWriter(sw, false);
            // Lines end with "\r\n" on every platform, and the stack trace follows the message in
            // the same single append.
            pw.append('[').append(timestamp).append("] ").append(log).append("\r\n");
            e.printStackTrace(pw);
            pw.println();
            pw.flush();
            selfAppender.append(sw.toString());
        } catch (Throwable e1) {
        }
    }

    /**
     * critical API, flush to disk for all pending logs
     */
    public static void flush() {
        JstLogDaemon.flushAndWait();
    }

    public static void flushNetAppender() {
        netAppender.flush();
    }

    @Deprecated
    private static String getInvokeMethod() {
        StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        int i = 0;
        String serviceName = null;
        String methodName = null;
        int type = 0;
        for (StackTraceElement s : ste) {
            if (s.getClassName().contains("com.jd.jsf.")) {
                i = 1;
                type = RPC_TYPE_JSF_CLIENT;
            } else if (s.getClassName().contains("com.jd.jmq.")) {
                i = 1;
                type = RPC_TYPE_JMQ;
            } else if (i == 1 && type == RPC_TYPE_JSF_CLIENT) {
                i = i + 1;
            } else if (i == 2 && type == RPC_TYPE_JSF_CLIENT) {
                serviceName = s.getClassName();
                methodName = s.getMethodName();
                break;
            }
        }
        serviceName = serviceName == null ? "null" : serviceName;
        methodName = methodName == null ? "null" : methodName;

        return serviceName + "." + methodName;
    }

    /**
     * get current rpc context as a map
     */
    public static Map<String, String> getCtxMap() {
        if (isTraceOff()) {
            return null;
        } // no log

        RpcContext_inner ctx = getRpcContext();
        // Returns null when tracing is off, even if a context exists.
        return ctx == null ? null : ctx.toMap();

    }

    public static String getForceBot() {
        return getUserData(String.valueOf(CLUSTER_TEST_KEY));
    }

    public static void setForceBot(String value) {
        // This creates a placeholder context with a null traceId when the thread has none, so
        // setting or clearing the mark always leaves a context on the thread.
        createNullContextWithOutExists().putUserData(String.valueOf(CLUSTER_TEST_KEY), value);
    }

    public static void createForceBotMap(Map<String, String> map) {
        if (null != map && map.containsKey(String.valueOf(Jst.CLUSTER_TEST_KEY))) {
            Jst.setForceBot(map.get(String.valueOf(Jst.CLUSTER_TEST_KEY)));
        } else if (null != map && map.containsKey(Jst.USER_DATA_KEY)) {
            boolean putBot = true;
            String userData = map.get(Jst.USER_DATA_KEY);
            if (JstCoreUtils.isNotEmpty(userData) && Jst.isUserDataEnabled()) {
                // Entries are split on ENTRY_SEPARATOR, and only an entry whose key is exactly "t"
                // followed by KV_SEPARATOR2 matches. For "t", separator, "x", the value "x" is
                // set. If several entries match, the last one wins.
                String[] entries = JstCoreUtils.split(userData, Jst.ENTRY_SEPARATOR);
                for (String entry : entries) {
                    int p = entry.indexOf(Jst.KV_SEPARATOR2);
                    if (p > 0 && p < entry.length() && p == 1 && entry.charAt(0) == Jst.CLUSTER_TEST_KEY && Jst.isClusterTestEnabled()) {
                        Jst.setForceBot(entry.substring(p + 1));
                        putBot = false;
                    }
                }
            }
            // With no matching entry, or with user data disabled or empty, the mark is set to
            // null. That still creates a placeholder context when none exists.
            if (putBot) {
                Jst.setForceBot(null);
            }
        } else {
            Jst.setForceBot(null);
        }
    }

    /**
     * 将key-value放入log4j2的ThreadContext，使log4j2日志里也能取到该值
     * val为null时放入字符串"null"
     *
     * @param key
     * @param val
     */
    public static void putForLog4j2(String key, String val) {
        if (null == key) {
            return;
        }
        // A null value is stored as the text "null". A null key is ignored.
        if (null == val) {
            // to avoid crash
            ThreadContext.put(key, "null");
        } else {
            ThreadContext.put(key, val);
        }
    }

    public static void putTraceIdForLog4j2(String val) {
        putForLog4j2(Jst.TRACEID_LOG_FIELD, val);
    }

    /**
     * 将key-value放入log4j的MDC，使log4j日志里也能取到该值
     * val为null时放入字符串"null"
     *
     * @param key
     * @param val
     */
    public static void putForLog4j(String key, String val) {
        if (null == key) {
            return;
        }
        if (null == val) {
            // to avoid crash
            MDC.put(key, "null");
        } else {
            MDC.put(key, val);
        }
    }

    public static void putTraceIdForLog4j(String val) {
        putForLog4j(Jst.TRACEID_LOG_FIELD, val);
    }

    /**
     * help put key-value to slf4j mdc space
     * 
     * @param key
     * @param val
     */
    public static void putForSlf(String key, String val) {
        if (null == key) {
            return;
        }
        if (null == val) {
            org.slf4j.MDC.put(key, "null");
        } else {
            org.slf4j.MDC.put(key, val);
        }
    }

    /**
     * help put the traceId to slf4j mdc space
     *
     * @param val
     */
    public static void putTraceIdForSlf(String val) {
        putForSlf(Jst.TRACEID_LOG_FIELD, val);
    }

}
