/*
 * Builds ConfigLongPollingClient instances. Each create call makes a new HttpClient for the
 * configured endpoint, applies the service timeout to both connect and read, and pairs it with an
 * executor that runs the polling tasks.
 */
package com.jd.jim.cli.config.client;

import com.jd.jim.cli.common.HttpClient;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ConfigLongPollingClientFactory {

    private String serviceEndpoint = "http://config-service.example";
    /**
     * 301000 ms, just above the 300000 ms floor that the setter enforces.
     */
    private int serviceTimeout = 301000;
    private ThreadPoolExecutor heartbeatExecutor;

    public void setServiceEndpoint(String serviceEndpoint) {
        this.serviceEndpoint = serviceEndpoint;
    }

    public void setServiceTimeout(int serviceTimeout) {
        // Values of 300000 ms or less are silently ignored: setServiceTimeout(250000) keeps the
        // current value, while setServiceTimeout(305000) replaces it.
        if (serviceTimeout > 300000) {
            this.serviceTimeout = serviceTimeout;
        }
    }

    public ConfigClient create() {
        HttpClient httpClient = new HttpClient(serviceEndpoint);
        httpClient.setReadTimeout(serviceTimeout);
        httpClient.setConnectTimeout(serviceTimeout);

        // When no executor is held, each create call builds its own pool, so clients made this way
        // share no threads.
        if (heartbeatExecutor == null) {
            // A SynchronousQueue holds no tasks, so each submit either reuses an idle thread or
            // starts a new one, up to Integer.MAX_VALUE. Threads above the single core thread exit
            // after 600 s idle.
            ThreadPoolExecutor defaultHeartbeatExecutor = new ThreadPoolExecutor(1, Integer.MAX_VALUE,
                                                                                 600L, TimeUnit.SECONDS,
                                                                                 new SynchronousQueue<Runnable>(),
                                                                                 new ThreadFactory() {
                                                                                     @Override
                                                                                     public Thread newThread(Runnable r) {
                                                                                         Thread t = new Thread(r);
                                                                                         t.setName("CfsHeartbeat-" + System.currentTimeMillis());
                                                                                         // Daemon threads do not keep the JVM alive once the
                                                                                         // application's own threads end.
                                                                                         t.setDaemon(true);
                                                                                         return t;
                                                                                     }
                                                                                 });
            return new ConfigLongPollingClient(httpClient, defaultHeartbeatExecutor);
        }
        return new ConfigLongPollingClient(httpClient, heartbeatExecutor);
    }
}
