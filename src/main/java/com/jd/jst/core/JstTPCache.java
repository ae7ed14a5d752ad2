/*
 * Collects response times per signature into time slices and periodically flushes them to an
 * appender. addTP finds or creates the JstTPSlice for a signature, hour and slice within the hour
 * in one of four maps, split by client or server side and forcebot or not, each guarded by its own
 * lock. A daemon thread launched by start wakes every granularity seconds, turns each slice of
 * each map into a TpContext for the appender and empties the map.
 */
package com.jd.jst.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * JST TP cache, 以(sign, currentHour, timePoint)三元组用作KEY
 * </p>
 */
class JstTPCache {

    private final static char KEY_SEPARATOR = '-';

    /**
     * Keys are the sign, '-' and the combined hour and slice value; each slice accumulates
     * response times until the next flush.
     */
    private Map<String, JstTPSlice> cltMap = new ConcurrentHashMap<String, JstTPSlice>();

    private Map<String, JstTPSlice> srvMap = new ConcurrentHashMap<String, JstTPSlice>();

    private Map<String, JstTPSlice> cltMapForceBot = new ConcurrentHashMap<String, JstTPSlice>();

    private Map<String, JstTPSlice> srvMapForceBot = new ConcurrentHashMap<String, JstTPSlice>();

    private final int matrixLength;

    private static volatile JstTPCache instance = null;

    private AsyncAppender appender;

    private String workerName;

    private Thread worker;

    private Object cLocker = new Object();
    private Object sLocker = new Object();
    private Object cFBLocker = new Object();
    private Object sFBLocker = new Object();

    private JstTPCache(int matrixLength) {
        this.matrixLength = matrixLength;
    }

    /**
     * Double-checked lazy singleton; matrixLength takes effect only on the first call, and later
     * arguments are ignored.
     */
    public static JstTPCache getInstance(int matrixLength) {
        if (instance == null) {
            synchronized (JstTPCache.class) {
                if (instance == null) {
                    instance = new JstTPCache(matrixLength);
                }
            }
        }

        return instance;
    }

    /**
     * Must be called once the appender exists; the thread is a daemon, so it does not keep the JVM
     * running.
     */
    void start(AsyncAppender appender, String workerName) {
        this.appender = appender;
        this.workerName = workerName;
        worker = new Thread(new Timer(), "Jst-TPCache-Thread-" + workerName);
        worker.setDaemon(true);
        worker.start();
        Jst.selfLog("[INFO] start JstTPCache timer thread: " + workerName);
    }

    /**
     * Rejects a null appender. The timer reads the appender once when it starts, so a change here
     * after start does not reach the running thread.
     */
    void setJstAppender(AsyncAppender appender) {
        this.appender = JstCoreUtils.checkNotNull(appender, "appender");
    }

    void addTP(String sign, boolean isFromClt, boolean isForceBot, long finishTime, int rt) {

        // Null or empty signatures are dropped.
        if (!JstCoreUtils.isNotEmpty(sign))
            return;

        int timeSlice = Jst.getTpGranularity();
        int modNum = 3600 / timeSlice;

        // finishTime is in seconds, as main derives it. Example with a 5-second granularity and
        // finishTime 7205: currentHour = 2, modNum = 720, timePoint = 1441 % 720 = 1, combined
        // value 2 << 12 | 1 = 8193, so the key is the sign followed by "-8193". timePoint stays
        // below 3600 for any granularity of at least 1, so it fits in the low 12 bits.
        long currentHour = finishTime / 60L / 60L;

        int timePoint = (int) (finishTime / timeSlice) % modNum;

        long combinedTime = currentHour << 12 | timePoint;

        String key = sign + KEY_SEPARATOR + combinedTime;

        JstTPSlice tpSlice;

        if (isFromClt) {
            if (isForceBot) {
                // Lookup and insert hold the same lock the flush uses, so no slice is added to a
                // map while that map is being drained.
                synchronized (cFBLocker) {
                    tpSlice = cltMapForceBot.get(key);
                    if (tpSlice == null) {
                        tpSlice = new JstTPSlice(matrixLength, currentHour, timePoint, sign);
                        cltMapForceBot.put(key, tpSlice);
                    }
                }
            } else {
                synchronized (cLocker) {
                    tpSlice = cltMap.get(key);
                    if (tpSlice == null) {
                        tpSlice = new JstTPSlice(matrixLength, currentHour, timePoint, sign);
                        cltMap.put(key, tpSlice);
                    }
                }
            }
        } else {
            if (isForceBot) {
                synchronized (sFBLocker) {
                    tpSlice = srvMapForceBot.get(key);
                    if (tpSlice == null) {
                        tpSlice = new JstTPSlice(matrixLength, currentHour, timePoint, sign);
                        srvMapForceBot.put(key, tpSlice);
                    }
                }
            } else {
                synchronized (sLocker) {
                    tpSlice = srvMap.get(key);
                    if (tpSlice == null) {
                        tpSlice = new JstTPSlice(matrixLength, currentHour, timePoint, sign);
                        srvMap.put(key, tpSlice);
                    }
                }
            }
        }

        tpSlice.success(rt);
    }

    class Timer implements Runnable {
        @Override
        public void run() {

            // Note:
            // 1. 避免在循环中实时读这个字段
            AsyncAppender appender = JstTPCache.this.appender;
            Map<String, JstTPSlice> cltTpData = JstTPCache.this.cltMap;
            Map<String, JstTPSlice> srvTpData = JstTPCache.this.srvMap;

            Map<String, JstTPSlice> cltTpDataForceBot = JstTPCache.this.cltMapForceBot;
            Map<String, JstTPSlice> srvTpDataForceBot = JstTPCache.this.srvMapForceBot;

            String workerName = JstTPCache.this.workerName;

            Object cLocker = JstTPCache.this.cLocker;
            Object sLocker = JstTPCache.this.sLocker;
            Object cFBLocker = JstTPCache.this.cFBLocker;
            Object sFBLocker = JstTPCache.this.sFBLocker;

            while (true) {
                try {
                    // The sleep length is read again each round, so a changed granularity affects
                    // the next wait; an interrupt only ends the current sleep early.
                    Thread.sleep(Jst.getTpGranularity() * 1000);
                } catch (Exception e) {
                }

                processCache(cltTpData, cLocker, true, false, appender, workerName);
                processCache(srvTpData, sLocker, false, false, appender, workerName);

                processCache(cltTpDataForceBot, cFBLocker, true, true, appender, workerName);
                processCache(srvTpDataForceBot, sFBLocker, false, true, appender, workerName);
            }
        }

        private void processCache(Map<String, JstTPSlice> data, Object locker, boolean isFromClt, boolean isForceBot, AsyncAppender appender, String workerName) {

            // Each map is drained under its own lock and cleared in finally, so its slices are
            // discarded even when an append throws; the error is only logged.
            synchronized (locker) {
               if (data.size() > 0) {
                    try {
                        for (Map.Entry<String, JstTPSlice> entry: data.entrySet()) {
                            JstTPSlice slice = entry.getValue();
                            Map<Integer, Integer> tps = slice.getTPStat();
                            TpContext tpCtx = new TpContext(slice.getSign(), tps, isFromClt, isForceBot, slice.getCurrentHour(), slice.getTimePoint());
                            appender.append(tpCtx);
                        }
                    } catch (Throwable t) {
                        Jst.selfLog("[ERROR] fail to async write tp log " + workerName, t);
                    } finally {
                        data.clear();
                    }
                }
            }
        }
    }

    /**
     * Prints a key built from the current second, its hour and a 5-second slice index.
     */
    public static void main(String... argvs) {
        long finishTime = SystemClock.now() / 1000;
        long currentHour = finishTime / 60L / 60L;
        int timeSlice = 5;
        int modNum = 3600 / timeSlice;
        int timePoint = (int) (finishTime / timeSlice) % modNum;
        String key = "sign_TP_" + timePoint + "_" + currentHour;
        System.out.println(key);
    }
}
