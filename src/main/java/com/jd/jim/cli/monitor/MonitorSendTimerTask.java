/*
 * Reports collected metrics to the collector once per minute. Each run takes the minute before the
 * current one, asks every registered MetricMonitor to slice it, and posts each non-empty
 * MetricData as JSON over HTTP, trying up to three times. Errors are only logged at debug level
 * and do not stop the schedule.
 */
package com.jd.jim.cli.monitor;

import com.alibaba.fastjson.JSON;
import com.jd.jim.cli.common.HttpClient;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class MonitorSendTimerTask {

    private static final Logger LOGGER = LoggerFactory.getLogger(MonitorSendTimerTask.class);

    private String collectServerURI;

    /**
     * A single thread, so sends never overlap and sliceInvoked is driven from only one thread.
     */
    private ScheduledExecutorService sendExecutor =
            Executors.newScheduledThreadPool(1, new NamedThreadFactory("JIMDB-MNTR-SEND", true));

    private final HttpClient httpClient;

    public MonitorSendTimerTask(String collectServerURI) {
        this.httpClient = new HttpClient();
        httpClient.setConnectTimeout(Constants.DEFAULT_COLLECTOR_CONNECT_TIMEOUT);
        httpClient.setReadTimeout(Constants.DEFAULT_COLLECTOR_INVOKE_TIMEOUT);
        httpClient.setUserAgent(Constants.JIM_MONITOR_CLIENT);
        this.collectServerURI = collectServerURI;
        initSendExecutor();
    }

    private void initSendExecutor() {
        Runnable sendTask = new Runnable() {
            public void run() {
                doSend();
            }
        };
        // A fixed delay is counted from the end of each run, so a slow collector pushes later runs
        // back instead of stacking them up.
        sendExecutor.scheduleWithFixedDelay(sendTask,
                Constants.DEFAULT_MONITORINTERVAL,
                Constants.DEFAULT_MONITORINTERVAL,
                TimeUnit.MILLISECONDS);
    }

    private void doSend() {
        try {
            Date now = new Date();
            // Reports the previous minute, which is complete by now; sliceInvoked removes that
            // minute and older entries even if the post later fails.
            String lastMinuteStr = DateUtils.dateToMinuteStr(DateUtils.addMinutes(now, -1));
            List<MetricMonitor> metricMonitors = MonitorHolder.list();
            if (metricMonitors.size() == 0) {
                return;
            }
            for (MetricMonitor mntr : metricMonitors) {
                try {
                    MetricData metricData = mntr.sliceInvoked(lastMinuteStr);
                    if (metricData == null || metricData.isEmpty()) {
                        continue;
                    }
                    reportStatistic(metricData);
                } catch (Exception ignore) {
                    LOGGER.debug("TPMetricMonitor execute sliceInvoked error ,the monitor key is  {}, and error : {}", mntr, ignore);
                }
            }
        } catch (Throwable t) {
            LOGGER.debug("Failed to send metric data to monitor server, cause: {}", t.getMessage());
        }
    }

    /**
     * Sends the pending previous minute before shutting down; the current minute is not sent.
     * shutdown lets a running send finish but starts no more, and a second call finds the executor
     * null and only sends.
     */
    public void stop() {
        doSend();
        if (sendExecutor != null) {
            sendExecutor.shutdown();
            sendExecutor = null;
        }
    }

    private void reportStatistic(MetricData metricData) {
        if (metricData == null) {
            return;
        }
        boolean flag = false;
        String errorMsg = null;
        // Up to three attempts with no pause, rebuilding the JSON each time; a non-success
        // response keeps its body as the error message.
        for (int i = 0; i < 3; i++) {
            try {
                String json = JSON.toJSONString(metricData);
                HttpClient.Response<String> resp = write(json);
                if (resp.success()) {
                    flag = true;
                    break;
                }
                errorMsg = resp.getBody();
            } catch (Exception ex) {
                errorMsg = ex.getMessage();
            }
        }
        if (!flag) {
            LOGGER.debug("Report JimDB client stats error.Error is: " + (errorMsg == null ? " Unknow Cause!" : errorMsg));
        }
    }

    /**
     * Posts the JSON body to the collector URI, using the timeouts and user agent set in the
     * constructor.
     */
    private HttpClient.Response<String> write(String json) throws Exception {
        HttpClient.RequestOption option = HttpClient.RequestOption.post();
        option.withJson(json);
        return httpClient.text(collectServerURI, option);
    }
}
