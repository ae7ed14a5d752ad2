/*
 * Reuses the client id saved under the local cache root. When none is stored, it builds one from
 * app code, app name, local IP and version, with no timestamp, and writes it back for later
 * starts.
 */
package com.jd.cachecloud.cfs.client;

class PersistentClientIdProvider extends DefaultClientIdProvider {

    public PersistentClientIdProvider(String appName, String appCode, LocalConfigSupport localSupport) {
        super(appName, appCode);
        String defaultId = localSupport.readClientIdByFile();
        if(defaultId == null || "".equals(defaultId.trim())) {
            this.clientId = String.format("%s_%s_%s_%s", this.appCode, this.appName, this.getLocalIP(), this.getVersion());
            localSupport.writeClientIdToFile(this.clientId);
        }else{
            this.clientId = defaultId;
        }
    }
}
