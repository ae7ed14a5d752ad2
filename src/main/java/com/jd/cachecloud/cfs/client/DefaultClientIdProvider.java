/*
 * Base for client id providers. It keeps the app name and code and supplies the local IPv4
 * address, the client version and a millisecond timestamp. A subclass assembles clientId from
 * these parts, and getClientId returns it.
 */
package com.jd.cachecloud.cfs.client;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 客户端Id生成基类：appCode_appName_ip_version[_timestamp]，由子类组装clientId
 *
 */
abstract class DefaultClientIdProvider implements ClientIdentifierProvider {

    protected final String appName;
    protected final String appCode;
    /**
     * Not final: stays null until a subclass assigns it.
     */
    protected String clientId;

    DefaultClientIdProvider(String appName, String appCode) {
        this.appName = appName;
        this.appCode = appCode;
    }

    @Override
    public String getClientId() {
        return clientId;
    }

    /**
     * 本机第一个非回环IPv4地址，没有时为127.0.0.1
     */
    protected String getLocalIP() {
        try {
            // Interfaces that are down or loopback are skipped, and the first 4-byte address among
            // the rest wins, so a host with only IPv6 addresses gets 127.0.0.1.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address.getAddress().length == 4 && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            ;
        }
        return "127.0.0.1";
    }

    /**
     * 客户端版本：jar包的Implementation-Version
     */
    protected String getVersion() {
        // Implementation-Version comes from the jar manifest; it is null when the class is not
        // loaded from such a jar, which gives dev.
        String version = DefaultClientIdProvider.class.getPackage().getImplementationVersion();
        return version == null ? "dev" : version;
    }

    protected String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }
}
