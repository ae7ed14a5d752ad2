/*
 * Caches one RegisterClient per registry address list, creating it on the first request and
 * reusing it for every later request with the same key.
 */
package com.jd.zeus.lib.client;

import com.jd.thriftzookeeper.register.RegisterClient;
import com.jd.thriftzookeeper.register.impl.RegisterClientImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ZKClientFactory {
    private static Logger logger = Logger.getLogger(ZKClientFactory.class);
    private static Map<Object, RegisterClient> registerClientMap = new HashMap<Object, RegisterClient>();

    private static Object generateKey(String zookeepers) {
        if (zookeepers == null || zookeepers.isEmpty()) {
            return null;
        }
        // The key is the alphabetically smallest address, so "b:2181,a:2181" and "a:2181,c:2181"
        // both map to "a:2181" and share the client created for whichever list came first.
        String[] zookeeperArray = zookeepers.split(",");
        Arrays.sort(zookeeperArray);
        return zookeeperArray[0];
    }

    public static RegisterClient getRegisterClient(String zookeepers) {
        Object  key = generateKey(zookeepers);
        logger.info("get register client by " + key);
        // Null or empty input yields null instead of a client.
        if (key == null) {
            return null;
        }
        RegisterClient registerClient = registerClientMap.get(key);
        if (registerClient == null) {    //每个key只在首次时创建
            registerClient = new RegisterClientImpl(zookeepers);
            registerClientMap.put(key, registerClient);
            logger.info("add new register client. map is " + registerClientMap);
        }
        return registerClient;
    }
}
