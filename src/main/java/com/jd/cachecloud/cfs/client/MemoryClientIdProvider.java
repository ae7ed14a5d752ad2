/*
 * Builds the client id from app code, app name, local IP, version and timestamp, joined by
 * underscores.
 */
package com.jd.cachecloud.cfs.client;

class MemoryClientIdProvider extends DefaultClientIdProvider {

    public MemoryClientIdProvider(String appName, String appCode) {
        super(appName, appCode);
        this.clientId = String.format("%s_%s_%s_%s_%s", this.appCode, this.appName, this.getLocalIP(), this.getVersion(), this.getTimeStamp());
    }
}
