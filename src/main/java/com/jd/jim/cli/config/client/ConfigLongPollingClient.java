/*
 * Keeps registered clients in sync with a config server by long-polling over HTTP. init sends a
 * first ping synchronously, records the returned epoch and versions in a PingContext, and then
 * submits a LongPolling task that pings in a loop. Each reply goes to the ConfigWatcher, and a
 * version is recorded only when the watcher reports success, so later pings tell the server what
 * the client already holds. Contexts and futures per clientId sit in two concurrent maps, which
 * unwatch and close cancel and clear.
 */
package com.jd.jim.cli.config.client;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.jd.jim.cli.common.HttpClient;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.ThreadSafe;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ThreadSafe
class ConfigLongPollingClient implements ConfigClient {

    private static final Logger logger = LoggerFactory.getLogger(ConfigLongPollingClient.class);

    private final HttpClient httpClient;
    private final ThreadPoolExecutor longPollingExecutor; // 1 heartbeat daemon thread per client
    private final ConcurrentMap<String, PingContext> lpContexts; // lp: long-polling
    /**
     * Keeps each task handle so that unwatch and close can interrupt its polling thread through
     * cancel(true).
     */
    private final ConcurrentMap<String, Future<?>> lpFutures;

    ConfigLongPollingClient(HttpClient httpClient, ThreadPoolExecutor longPollingExecutor) {
        this.httpClient = httpClient;
        this.longPollingExecutor = longPollingExecutor;
        lpContexts = new ConcurrentHashMap<>();
        lpFutures = new ConcurrentHashMap<>();
    }

    @Override
    public synchronized ConfigServerData init(String clientId, Long spaceId, String token, String configId, ConfigWatcher watcher)
            throws IOException, ConfigException {
        // build long-polling context
        PingContext lpContext = new PingContext(clientId, spaceId, token, configId, watcher, null);

        // implicitly init and get hb response synchronously
        ConfigServerData cfsData = ping(lpContext);

        // update long-polling context with hb response. tricky.
        lpContext.epoch = cfsData.getEpoch();
        // The first reply must carry data and a current topology, because both are dereferenced
        // here. A missing temp topology or client config leaves that version null.
        lpContext.curTopoVersion = cfsData.getCurrentTopology().getVersion();
        lpContext.tempTopoVersion = cfsData.getTempTopology() == null ? null : cfsData.getTempTopology().getVersion();
        lpContext.configVersion = cfsData.getClientConfig() == null ? null : cfsData.getClientConfig().getVersion();
        // The context is stored before the task is submitted and after every version is filled, so
        // the first background ping reports exactly what init returned.
        lpContexts.put(clientId, lpContext);

        logger.info("Jim-cli init, topology received, {}", lpContext);

        // start long-polling daemon.
        Future<?> future = longPollingExecutor.submit(new LongPolling(lpContext));
        lpFutures.put(clientId, future);

        return cfsData;
    }

    /**
     * long polling daemon thread, responsible for checking new topology.
     */
    public class LongPolling implements Runnable {

        private final PingContext lpContext;
        /**
         * Count of consecutive failures, kept modulo 10, that sets the back-off delay; it is reset
         * to 0 after any poll that finishes without an exception.
         */
        private long exceptionCount;
        /**
         * Time of the last periodic state log; poll logs the context at most once every 10 minutes
         * (600000 ms).
         */
        private long logShowTime = System.currentTimeMillis();

        LongPolling(PingContext lpContext) {
            this.lpContext = lpContext;
        }

        public void run() {
            try {
                logger.info("Jim-cli long-polling start, {}", lpContext);
                // Thread.interrupted clears the flag as it checks it. The loop ends when
                // cancel(true) interrupts the thread, or when poll restores the flag after an
                // interrupted sleep.
                while (!Thread.interrupted()) {
                    try {
                        // Locking the context serialises this poll with any other code that locks
                        // the same PingContext, because the version fields are read and written
                        // over several steps.
                        synchronized (lpContext) {
                            poll();
                        }
                    } catch (Throwable t) {
                        logger.error("unbelievable throwable!", t);
                    }
                }
            } finally {
                logger.info("Jim-cli long-polling exit!!!");
            }
        }

        void poll() {
            try {
                ConfigServerData cfsData = null;
                try {
                    // A null result means not modified or empty data. Nothing is dispatched, the
                    // counter still resets, and the next ping is sent at once.
                    cfsData = ping(lpContext);
                } finally {
                    long curTimeMillis = System.currentTimeMillis();
                    if ((curTimeMillis - logShowTime) > 10 * 60 * 1000) {
                        logger.info("Jim-cli is long-polling, current state: {}", lpContext);
                        logShowTime = curTimeMillis;
                    }
                }

                if (cfsData != null) {
                    if (cfsData.getCurrentTopology() != null) {
                        String version = cfsData.getCurrentTopology().getVersion();
                        logger.info("New topology received. version:{}", version);

                        // Epoch and version advance only when the watcher returns true; on false,
                        // the next ping still carries the old version.
                        if (lpContext.watcher.onTopologyChanged(cfsData.getCurrentTopology(), cfsData.getEpoch())) {
                            lpContext.curTopoVersion = version;
                            lpContext.epoch = cfsData.getEpoch();
                            // A new current topology discards the temp version, so the next ping
                            // leaves out tempTopoVersion.
                            lpContext.tempTopoVersion = null;
                            logger.info("New topology handled. version:{}, get into new epoch:{}, topology:\n{}", version, cfsData.getEpoch(),
                                        JSON.toJSONString(cfsData.getCurrentTopology(), true));
                        }
                    }
                    // This is checked independently of the current topology. If one reply carries
                    // both, the temp topology is applied second, and its version survives the
                    // reset above.
                    if (cfsData.getTempTopology() != null) {
                        String version = cfsData.getTempTopology().getVersion();
                        logger.info("New temp topology received. version:{}", version);

                        if (lpContext.watcher.onTempTopologyChanged(cfsData.getTempTopology())) {
                            lpContext.tempTopoVersion = version;
                            logger.info("New temp topology handled. version:{}, temp topology:\n{}", version,
                                        JSON.toJSONString(cfsData.getTempTopology(), true));
                        }
                    }
                    if (cfsData.getClientConfig() != null) {
                        String version = cfsData.getClientConfig().getVersion();
                        logger.info("New client config received. version:{}", version);

                        if (lpContext.watcher.onClientConfigChanged(cfsData.getClientConfig())) {
                            lpContext.configVersion = version;
                            logger.info("New client config handled. version:{}", version);
                        }
                    }
                }

                exceptionCount = 0;
            } catch (Exception e) {
                try {
                    // Back-off grows by one second per consecutive failure and then wraps:
                    // failures 1 to 9 sleep 1 to 9 s, the 10th sleeps 0 s, and the cycle restarts.
                    exceptionCount = (exceptionCount + 1) % 10;
                    logger.warn("watcher occurs error:", e);
                    logger.info("sleep {}s", exceptionCount);
                    // The handler runs before the sleep. If it throws, the sleep is skipped and
                    // the exception is only logged by the last catch.
                    lpContext.watcher.processException(e);
                    Thread.sleep(exceptionCount * 1000);
                } catch (InterruptedException ie) {
                    // Restoring the interrupt lets the run loop's condition see it and stop.
                    Thread.currentThread().interrupt();
                } catch (Exception ignore) {
                    logger.error("Ignored Exception:", ignore);
                }
            }
        }
    }

    /**
     * send hb to config server, with all context data
     */
    @Nullable
    ConfigServerData ping(PingContext pingCtx) throws IOException, ConfigException {
        // Identity and token are sent on every ping, but each version only once it is known, so
        // the first ping from init carries none.
        HttpClient.RequestOption option = HttpClient.RequestOption.get();
        option.addParameter("client", pingCtx.clientId);
        option.addParameter("spaceId",pingCtx.spaceId.toString());
        option.addParameter("token", pingCtx.token);

        if (pingCtx.curTopoVersion != null) {
            option.addParameter("curTopoVersion", pingCtx.curTopoVersion);
        }
        if (pingCtx.tempTopoVersion != null) {
            option.addParameter("tempTopoVersion", pingCtx.tempTopoVersion);
        }
        if (pingCtx.configId != null) {
            option.addParameter("configId", pingCtx.configId);
            if (pingCtx.configVersion != null) {
                option.addParameter("configVersion", pingCtx.configVersion);
            }
        }

        // Yields null when the response is not modified or its data string is empty.
        return ConfigServerData.valueOf(doRequest("/ping", option));
    }

    /**
     * send http get request
     */
    private String doRequest(String url, HttpClient.RequestOption option) throws IOException, ConfigException {
        HttpClient.Response<String> response = httpClient.text(url, option);
        long responseTime = System.currentTimeMillis();
        if (response.notModified()) {
            return null;
        }
        if (response.ok()) {
            String content = response.getBody();
            if (StringUtils.isEmpty(content)) {
                throw new ConfigException.InvalidConfig();
            }

            logger.debug("cfs metadata is {}", content);
            JSONObject obj = null;
            try {
                obj = JSON.parseObject(content);
            } catch (JSONException e) {
                logger.error("json parse error,parseTime-->{}ms,content-->{}<--", System.currentTimeMillis() - responseTime, content);
                throw e;
            }
            // The body is a JSON envelope. For example, {"code":"0","data":"..."} returns the data
            // text, while {"code":"3","message":"m"} throws StatusCodeError(3, "m"); an empty body
            // or a missing code throws InvalidConfig.
            String code = obj.getString("code");
            String message = obj.getString("message");
            if (StringUtils.isEmpty(code)) {
                throw new ConfigException.InvalidConfig();
            }
            int errorCode = Integer.parseInt(code);
            if (errorCode != 0) {
                throw new ConfigException.StatusCodeError(errorCode, message);
            }
            return obj.getString("data");
        } else {
            throw new IOException("Response code:" + response.getHttpCode());
        }
    }

    @Override
    public synchronized void unwatch(String clientId) {
        Future<?> future = lpFutures.remove(clientId);
        if (future != null) {
            // Removing the future first makes a repeated unwatch harmless for the task.
            future.cancel(true);
        }
        lpContexts.remove(clientId);
    }

    @Override
    public synchronized void close() {
        logger.info("ConfigLongPollingClient closed.");
        for (Future<?> future : lpFutures.values()) {
            future.cancel(true);
        }
        lpFutures.clear();
        lpContexts.clear();
        // Shuts down the executor passed to the constructor as well, so any later init fails when
        // it submits its task.
        if (longPollingExecutor != null) {
            longPollingExecutor.shutdownNow();
        }
    }
}
