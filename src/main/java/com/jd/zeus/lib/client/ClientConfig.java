/*
 * Loads the zookeepers and namespace settings once, when the class is initialized, from
 * system.properties on the context class loader. They are exposed as public static fields, which
 * ZeusClient falls back to when no values are given.
 */
package com.jd.zeus.lib.client;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ClientConfig {
    private static final Log logger = LogFactory.getLog(ClientConfig.class);

    public static String zookeepers;
    public static String namespace;

    static {
        InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream("system.properties");
        try {
            try {
                Properties properties = new Properties();
                properties.load(in);

                // A key absent from the file leaves its field null.
                zookeepers = properties.getProperty("zookeepers");
                namespace = properties.getProperty("namespace");
            } catch (IOException e) {
                logger.error("properties is not found", e);
            }
        }finally {
            try{
                if(in != null) {
                    in.close();
                }
            }catch(IOException e) {
                logger.error("load properties failed", e);
            }

        }

    }
}
