package com.jd.rec.nl.core.config;

import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;

/**
 * the system config: application.conf over reference.conf (and system properties) from the classpath
 */
public class ConfigBase {
    private static volatile Config systemConfig;

    public static Config getSystemConfig() {
        if (systemConfig == null) {
            synchronized (ConfigBase.class) {
                if (systemConfig == null) {
                    systemConfig = ConfigFactory.load();
                }
            }
        }
        return systemConfig;
    }
}
