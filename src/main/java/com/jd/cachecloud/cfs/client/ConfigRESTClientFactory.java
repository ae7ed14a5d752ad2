/*
 * Builds ConfigRESTClient instances from settable options. create checks the local cache root and
 * fills in a random app code and an app name derived from the classpath location. It uses both to
 * form the per-app directory for LocalConfigSupport and the client id. It also sets the HTTP
 * client's timeouts and, unless an executor was supplied, creates a single daemon thread for
 * heartbeats. Setters take effect only for clients created after them.
 */
package com.jd.cachecloud.cfs.client;

import com.jd.cachecloud.common.HttpClient;

import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 序列化配置中心实施工厂类<br/>
 * 注意：如果使用spring进行管理，请查看ConfigRESTClientFactoryBean
 *
 */
public class ConfigRESTClientFactory {
    private static final Logger logger = LoggerFactory.getLogger(ConfigRESTClientFactory.class);
    private String serviceEndpoint = "http://cfs.cache.example";
    /**
     * Milliseconds used for both the read and the connect timeout.
     */
    private int serviceTimeout = 6000;
    private int intervalMillis = 10000;
    private ScheduledExecutorService heartbeatExecutor;
    private String localConfigRoot = System.getProperty("user.home");
    private String appCode;
    private boolean localSave = true;

    public ConfigRESTClientFactory() {
    }


    public void setServiceEndpoint(String serviceEndpoint) {
        this.serviceEndpoint = serviceEndpoint;
    }

    /**
     * Only larger values are taken, so the timeout never drops below 6000 ms; setIntervalMillis
     * likewise keeps the interval at 10000 ms or more.
     */
    public void setServiceTimeout(int serviceTimeout) {
        if (serviceTimeout > this.serviceTimeout) {
            this.serviceTimeout = serviceTimeout;
        }

    }

    public void setIntervalMillis(int intervalMillis) {
        if (intervalMillis > this.intervalMillis) {
            this.intervalMillis = intervalMillis;
        }
    }

    public void setHeartbeatExecutor(ScheduledExecutorService heartbeatExecutor) {
        this.heartbeatExecutor = heartbeatExecutor;
    }

    public void setLocalConfigRoot(String localConfigRoot) {
        this.localConfigRoot = localConfigRoot;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setLocalSave(boolean localSave) {
        this.localSave = localSave;
    }

    /**
     * Example path: root /home/u, app name shop and code app1x2y3z4w give
     * /home/u/.jimdb/clients/shop/app1x2y3z4w. A generated code is stored back into appCode, so a
     * later create on this factory reuses it. localSave chooses a client id kept on disk over one
     * kept only in memory.
     */
    public ConfigClient create() {
        if(this.localConfigRoot == null || "".equals(this.localConfigRoot.trim())) {//必须指定本地缓存目录
            throw new IllegalArgumentException("localConfigRoot cannot be null.");
        }

        if(appCode == null || "".equals(appCode.trim())) {
            appCode = "app" + genRandomString(8);
        }

        String appName = getAppName();
        if(appName == null || "".equals(appName.trim())) {
            appName = "defaultapp";
        }

        String configPath = String.format("%s/.jimdb/clients/%s/%s", this.localConfigRoot, appName, appCode);
        LocalConfigSupport localSupport = new LocalConfigSupport(configPath);
        HttpClient httpClient = new HttpClient(this.serviceEndpoint);
        httpClient.setReadTimeout(this.serviceTimeout);
        httpClient.setConnectTimeout(this.serviceTimeout);
        ClientIdentifierProvider idProvider = null;
        if(localSave) {
            idProvider = new PersistentClientIdProvider(appName, appCode, localSupport);
        }else{
            idProvider = new MemoryClientIdProvider(appName, appCode);
        }
        // The internal thread is a daemon, so it doesn't keep the JVM alive. The pool has one
        // thread, so the heartbeats of all nodes run one after another.
        if (this.heartbeatExecutor == null) {
            ScheduledExecutorService internalHeartbeatExecutor = Executors.newScheduledThreadPool(1, new ThreadFactory() {
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r);
                    t.setName("CfsHeartbeat-" + System.currentTimeMillis());
                    t.setDaemon(true);
                    return t;
                }
            });
            return new ConfigRESTClient(localSupport, httpClient, idProvider, internalHeartbeatExecutor, this.intervalMillis);
        } else {
            return new ConfigRESTClient(localSupport, httpClient, idProvider, this.heartbeatExecutor, this.intervalMillis);
        }
    }

    /**
     * Works from the lower-cased path of the classpath root. For
     * "/opt/tomcat/webapps/shop/web-inf/classes/" it returns "shop", and for
     * "/export/app/order/lib/" it returns "order". Otherwise it returns a SHA-1 hex digest of the
     * whole path, which stays the same for the same location. Null is returned only when no path
     * could be obtained, and create replaces that with "defaultapp".
     */
    private String getAppName() {
        String curPath = "";
        try {
            curPath = getClass().getClassLoader().getResource("").getPath().toLowerCase();
        }catch (Exception e) {
            ;
        }
        if(curPath == null || "".equals(curPath.trim())) {
            try {
                curPath = Thread.currentThread().getContextClassLoader().getResource("").getPath().toLowerCase();
            }catch (Exception e) {
                ;
            }
        }
        if(curPath != null && !"".equals(curPath.trim())) {
            logger.warn("Get the current work path is: {}", curPath);
            //WebApp下的appName为： web-inf之前的字符串
            String webKey = "/web-inf/classes";
            // The index must be above zero, so a path that begins with the web key is not treated
            // as a web app.
            if(curPath.lastIndexOf(webKey) > 0) {//WEBAPP下，返回/web-inf/classes之前的路径名称
                String webPath = curPath.substring(0, curPath.lastIndexOf(webKey));
                int pos = webPath.lastIndexOf("/");
                if(pos > -1) {
                    webPath = webPath.substring(pos+1);
                }
                if("".equals(webPath.trim()) || "/".equals(webPath.trim())) {
                    ;
                }else{
                    String appName = LocalConfigSupport.escapeForFilePath(webPath.trim());
                    logger.warn("Get the web appname is: {}", appName);
                    return appName;
                }
            }
            //工作目录APP下的appName为： /export/app/获取字符串之后的第一个/前字符串
            String workKey = "/export/app/";
            if(curPath.indexOf(workKey) == 0) {//工作目录APP下
                String workPath = curPath.substring(workKey.length());
                int pos = workPath.indexOf("/");
                if(pos > -1) {
                    workPath = workPath.substring(0, pos);
                }
                if("".equals(workPath.trim()) || "/".equals(workPath.trim())) {
                    ;
                }else {//appName不能为空
                    String appName = LocalConfigSupport.escapeForFilePath(workPath.trim());
                    logger.warn("Get the work appname is: {}", appName);
                    return appName;
                }
            }

            // shaHex yields a SHA-1 hex digest of the path.
            String md5Val = DigestUtils.shaHex(curPath);
            logger.warn("Can't find the app name, return the curpath md5 is: {}", md5Val);
            return md5Val;
        } else {
            logger.warn("Can't get the current work path, return default.");
            return null;
        }
    }

    /**
     * Draws each of the length characters uniformly from lowercase letters and digits.
     */
    private static String genRandomString(int length) {
        String base = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < length; ++i) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

}
