/*
 * Keeps configuration nodes in step with the configuration service over HTTP and mirrors them to
 * local files. init fetches a node's versions and content, or falls back to the local copy when
 * the service can't be reached. It then stores a VersionedConfigContext per node and schedules a
 * HeartbeatTask for it on the heartbeat executor. Each heartbeat pings with the versions it holds,
 * downloads changed content, hands it to the node's watcher and advances its versions only when
 * the watcher accepts. init, unwatch and close share the client's monitor, while each heartbeat
 * locks its own context.
 */
package com.jd.cachecloud.cfs.client;

import com.jd.cachecloud.common.HttpClient;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;
import javax.annotation.concurrent.ThreadSafe;

import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 配置中心客户端实现
 *
 */
@ThreadSafe
class ConfigRESTClient implements ConfigClient {

    private static final Logger logger = LoggerFactory.getLogger(ConfigRESTClient.class);

    /**
     * Period between heartbeats of one node; the first heartbeat runs one second after init.
     */
    private final long intervalMillis;
    private final HttpClient httpClient;
    private final ClientIdentifierProvider clientIdentifierProvider;
    private final ScheduledExecutorService heartbeatExecutor;
    private final LocalConfigSupport localSupport;
    /**
     * Contexts keyed by node; an existing entry makes init reuse it instead of contacting the
     * service.
     */
    private final ConcurrentMap<String, VersionedConfigContext> usedConfigs;
    /**
     * Heartbeat futures keyed by node, kept so unwatch and close can cancel them.
     */
    private final ConcurrentMap<String, ScheduledFuture<?>> scheduledHeartbeats;

    ConfigRESTClient(LocalConfigSupport localSupport, HttpClient httpClient, ClientIdentifierProvider clientIdentifierProvider, ScheduledExecutorService heartbeatExecutor, int intervalMillis) {
        this.localSupport = localSupport;
        this.httpClient = httpClient;
        this.usedConfigs = new ConcurrentHashMap<>();
        this.scheduledHeartbeats = new ConcurrentHashMap<>();
        this.clientIdentifierProvider = clientIdentifierProvider;
        this.heartbeatExecutor = heartbeatExecutor;
        this.intervalMillis = intervalMillis;
    }

    /**
     * A second init for a node already held only swaps in the new watcher and env and returns the
     * held config, without contacting the service or scheduling another heartbeat. It takes the
     * context's lock, so it waits for a running heartbeat to finish. Only IOException triggers the
     * local fallback; a ConfigException from the service propagates. The local path can itself
     * throw NoSuchNode or NoSuchVersion when nothing was saved before.
     */
    @Override
    public synchronized VersionedConfig init(String node, Map<String, String> env, ConfigWatcher watcher) throws IOException, ConfigException {
        VersionedConfigContext configContext = this.usedConfigs.get(node);
        if (configContext != null) {
            synchronized (configContext) {
                configContext.watcher = watcher;
                configContext.env = env;
                return configContext.toUsedVersionedConfig();
            }
        }
        try {
            configContext = this.initUsedConfigUsingREST(node, env);
        } catch (IOException e) {
            configContext = this.localSupport.initUsedConfigUsingLocal(node, clientIdentifierProvider.getClientId());
        }
        configContext.watcher = watcher;
        configContext.env = env;
        this.usedConfigs.put(node, configContext);

        // The task holds the context object itself, so the watcher and env that a later init
        // assigns reach it.
        ScheduledFuture<?> scheduledFuture = this.heartbeatExecutor.scheduleAtFixedRate(new HeartbeatTask(configContext), 1000L, intervalMillis, TimeUnit.MILLISECONDS);
        this.scheduledHeartbeats.put(node, scheduledFuture);
        return configContext.toUsedVersionedConfig();
    }

    @Override
    public synchronized void unwatch(String node) {
        // cancel(false) lets a heartbeat that is already running finish and suppresses later runs;
        // unknown nodes are ignored.
        ScheduledFuture<?> scheduled = this.scheduledHeartbeats.remove(node);
        if (scheduled != null) {
            scheduled.cancel(false);
        }

        this.usedConfigs.remove(node);
    }

    @Override
    public synchronized void close() {
        for (ScheduledFuture<?> scheduled : this.scheduledHeartbeats.values()) {
            scheduled.cancel(false);
        }

        this.scheduledHeartbeats.clear();
        this.usedConfigs.clear();
        logger.info("ConfigRESTClient closed.");
        // shutdownNow also stops any other tasks on this executor, including one that was passed
        // in through the factory.
        if (this.heartbeatExecutor != null) {
            this.heartbeatExecutor.shutdownNow();
        }

    }

    /**
     * Runs periodically for one node. Locking the context serializes each run with init's updates
     * to that context.
     */
    class HeartbeatTask implements Runnable {

        private final VersionedConfigContext clientSide;

        HeartbeatTask(VersionedConfigContext clientSide) {
            this.clientSide = clientSide;
        }

        public void run() {
            try {
                synchronized (this.clientSide) {
                    this.heartbeat();
                }
            } catch (Throwable t) {
                ConfigRESTClient.logger.error("unbelievable throwable!", t);
            }

        }

        /**
         * A null ping result is the service's 304 reply and ends the run. Example: the client
         * holds syned=a, used=a and the service replies syned=b, used=a. Only the content of b is
         * fetched and saved to file, the versions become b/a and are written to disk, and the
         * watcher is not called. If used also changes to b, its content is fetched and offered to
         * the watcher. An exception thrown before the versions are assigned leaves them as they
         * were, so the next run retries; all exceptions reach processException.
         */
        void heartbeat() {
            try {
                Versions serverSideVersions = ConfigRESTClient.this.ping(this.clientSide.node, this.clientSide.env, this.clientSide.synedVersion, this.clientSide.usedVersion);
                if (serverSideVersions == null) {// 服务端返回304（未修改）
                    return;
                }

                String serverSideUsedContent = null;
                if (!serverSideVersions.syned.equals(this.clientSide.synedVersion)) {
                    // Syned content only goes to the local file. Passing null makes the digest
                    // come from the saved copy, and the returned content is not used here.
                    ConfigRESTClient.this.compareAndSaveConfig(this.clientSide.node, this.clientSide.env, serverSideVersions.syned, (String) null);
                }

                if (!serverSideVersions.used.equals(this.clientSide.usedVersion)) {
                    // Passing the in-memory content lets the service answer 304 instead of
                    // resending an identical body. In that case the content is null, the watcher
                    // is skipped, and the versions advance with the content unchanged.
                    serverSideUsedContent = ConfigRESTClient.this.compareAndSaveConfig(this.clientSide.node, this.clientSide.env, serverSideVersions.used, this.clientSide.usedContent);
                }

                if (!serverSideVersions.used.equals(this.clientSide.usedVersion)) {
                    ConfigRESTClient.logger.info("Received coming config. synedVersion:{}, usedVersion:{}", serverSideVersions.syned, serverSideVersions.used);
                    boolean applied = true;
                    if (serverSideUsedContent != null) {
                        VersionedConfig commingConfig = new VersionedConfig(this.clientSide.node, serverSideUsedContent, serverSideVersions.used, clientIdentifierProvider.getClientId());
                        applied = this.clientSide.watcher.processModification(commingConfig);
                    }

                    // A watcher returning false leaves both versions as they were, so the next
                    // heartbeat offers the same change again.
                    if (applied) {
                        this.clientSide.synedVersion = serverSideVersions.syned;
                        this.clientSide.usedVersion = serverSideVersions.used;
                        this.clientSide.usedContent = serverSideUsedContent == null ? this.clientSide.usedContent : serverSideUsedContent;
                        ConfigRESTClient.this.localSupport.saveVersionsUsingUTF8(this.clientSide.node, serverSideVersions);
                        ConfigRESTClient.logger.info("Applied and saved coming config. synedVersion:{}, usedVersion:{}", serverSideVersions.syned, serverSideVersions.used);
                    }
                } else if (!serverSideVersions.syned.equals(this.clientSide.synedVersion)) {
                    this.clientSide.synedVersion = serverSideVersions.syned;
                    ConfigRESTClient.this.localSupport.saveVersionsUsingUTF8(this.clientSide.node, serverSideVersions);
                    ConfigRESTClient.logger.info("Received and saved syned, synedVersion:{}", serverSideVersions.syned);
                }

                // Reports the versions now held back to the service; the result is ignored.
                ConfigRESTClient.this.ping(this.clientSide.node, this.clientSide.env, this.clientSide.synedVersion, this.clientSide.usedVersion);
            } catch (Exception e) {
                if (e instanceof SocketTimeoutException) {
                    ConfigRESTClient.logger.warn("Heartbeat timeout to watch config update: {}", e.getMessage());
                } else {
                    ConfigRESTClient.logger.error("Watcher occurs error:", e);
                }
                this.clientSide.watcher.processException(e);
            }

        }
    }

    /**
     * On first use the versions file and the syned and used contents are all saved, so a later
     * start without network can restore them through LocalConfigSupport. When the two versions are
     * equal, the content is fetched once.
     */
    VersionedConfigContext initUsedConfigUsingREST(String node, Map<String, String> env) throws IOException, ConfigException {
        Versions serverSideVersions = this.ping(node, env, (String) null, (String) null);
        this.localSupport.saveVersionsUsingUTF8(node, serverSideVersions);
        String configContent = this.getAndSaveConfig(node, env, serverSideVersions.syned);
        if (!serverSideVersions.syned.equals(serverSideVersions.used)) {
            return new VersionedConfigContext(node, this.getAndSaveConfig(node, env, serverSideVersions.used), serverSideVersions.syned, serverSideVersions.used, clientIdentifierProvider.getClientId());
        } else {
            return new VersionedConfigContext(node, configContent, serverSideVersions.syned, serverSideVersions.used, clientIdentifierProvider.getClientId());
        }
    }

    /**
     * Content is saved only when the service returned a body; a 304 yields null and nothing is
     * written.
     */
    String getAndSaveConfig(String node, Map<String, String> env, String version) throws IOException, ConfigException {
        String content = this.get(node, env, version, (String) null);
        if (content != null) {
            this.localSupport.saveConfigUsingUTF8(node, content, version);
        }

        return content;
    }

    /**
     * With no content given, it reads the saved file for that version; a missing file or read
     * error just means no digest is sent. The SHA-1 hex digest lets the service reply 304 when the
     * client already has that content, and then null is returned and nothing is saved.
     */
    @Nullable
    String compareAndSaveConfig(String node, Map<String, String> env, String version, @Nullable String clientSideContent) throws IOException, ConfigException {
        if (clientSideContent == null) {//如果客户端没有传入配置内容，则从本地文件读取文件内容
            try {
                clientSideContent = this.localSupport.loadConfig(node, version);
            } catch (ConfigException.NoSuchVersion | IOException e) {
                ;
            }
        }

        String digest = null;
        if (clientSideContent != null) {//如果读取到配置内容，则计算此配置内容的digest
            try {
                digest = DigestUtils.shaHex(clientSideContent);
            } catch (Exception ex) {
                digest = null;
            }
        }
        //传入客户端配置文件digest，服务端返回304时内容为null
        String serverSideContent = this.get(node, env, version, digest);
        if (serverSideContent != null) {
            this.localSupport.saveConfigUsingUTF8(node, serverSideContent, version);
        }
        return serverSideContent;
    }

    /**
     * Sends client id, node, version, each env entry as its own parameter, and the digest only
     * when it is non-empty.
     */
    @Nullable
    String get(String node, @Nullable Map<String, String> env, String version, @Nullable String digest) throws IOException, ConfigException {
        HttpClient.RequestOption option = HttpClient.RequestOption.get();
        option.addParameter("client", clientIdentifierProvider.getClientId());
        option.addParameter("node", node);
        option.addParameter("version", version);
        if (env!= null) {
            for(Map.Entry<String, String> entry:env.entrySet()){
                option.addParameter(entry.getKey(), entry.getValue());
            }
        }

        if (digest != null && !digest.isEmpty()) {
            option.addParameter("digest", digest);
        }

        return this.doRequest("/config/get", option);
    }

    /**
     * Versions are sent only when known, so init's first ping sends neither.
     */
    @Nullable
    Versions ping(String node, @Nullable Map<String, String> env, @Nullable String synedVersion, @Nullable String usedVersion) throws IOException, ConfigException {
        HttpClient.RequestOption option = HttpClient.RequestOption.get();
        option.addParameter("client", clientIdentifierProvider.getClientId());
        option.addParameter("node", node);
        if (env != null) {
            for(Map.Entry<String, String> entry:env.entrySet()){
                option.addParameter(entry.getKey(), entry.getValue());
            }
        }

        if (synedVersion != null) {
            option.addParameter("synedVersion", synedVersion);
        }

        if (usedVersion != null) {
            option.addParameter("usedVersion", usedVersion);
        }
        return Versions.valueOf(this.doRequest("/config/ping", option));
    }

    /**
     * 304 maps to null, success to the body, and any other status to a ConfigException built from
     * the error body.
     */
    private String doRequest(String url, HttpClient.RequestOption option) throws IOException, ConfigException {
        HttpClient.Response<String> response = this.httpClient.text(url, option);
        if (response.notModified()) {
            return null;
        } else if (response.ok()) {
            return response.getBody();
        } else {
            throw ConfigException.valueOf(response.getBody());
        }
    }

    @Override
    public String getClientId() {
        return clientIdentifierProvider.getClientId();
    }
}
