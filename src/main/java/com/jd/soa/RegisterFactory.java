/*
 * Hands out RegisterClient instances, caching one per ZooKeeper cluster in a static map so servers
 * and clients in the process that name the same cluster share one registry client. The key is the
 * alphabetically smallest entry of a comma-separated server list, or the ZookeeperClient object
 * itself. A null argument, or an empty list, yields null rather than an exception.
 */
package com.jd.soa;

import com.jd.thriftzookeeper.client.ZookeeperClient;
import com.jd.thriftzookeeper.register.RegisterClient;
import com.jd.thriftzookeeper.register.impl.RegisterClientImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class RegisterFactory {
    private static Logger logger=Logger.getLogger(RegisterFactory.class);
    //RegisterMap
    private static Map<Object,RegisterClient> registerClientMap=new HashMap<Object,RegisterClient>();

    /**
     * 生成Map的KEY
     * @param zookeepers
     * @return
     */
    private static Object generateKey(String zookeepers){
        if(zookeepers==null||zookeepers.isEmpty()){
            return null;
        }

        //设置Key为排序后的第一台Zookeeper
        String[] zookeeperArray=zookeepers.split(",");
        // Sorting makes the key order-independent: "zk2:2181,zk1:2181,zk3:2181" gives zk1:2181, as
        // does any list that holds zk1:2181 and nothing smaller. Entries are split only on commas,
        // so a space after a comma changes the key.
        Arrays.sort(zookeeperArray);
        return zookeeperArray[0];
    }

    //重载 ZookeeperClient
    private static Object generateKey(ZookeeperClient zookeeperClient){
        if(zookeeperClient==null){
            return null;
        }

        // The client is its own key, so cache hits depend on that object's equals and hashCode.
        return zookeeperClient;
    }


    /**
     * 获取RegisterClient
     * @param zookeepers
     */
    public static RegisterClient getRegisterClient(String zookeepers){
        Object key= generateKey(zookeepers);
        logger.info("get register client by "+key);

        if(key==null){
            return null;
        }

        RegisterClient registerClient=registerClientMap.get(key);

        // On a miss the client is built from this caller's full server string and kept; later
        // lists with the same key get it even if their other entries differ.
        if(registerClient==null){
            registerClient=new RegisterClientImpl(zookeepers);
            registerClientMap.put(key,registerClient);
            logger.info("add new register client. map is "+ registerClientMap);
        }

        return registerClient;
    }


    //重载ZookeeperClient
    public static RegisterClient getRegisterClient(ZookeeperClient zookeeperClient){
        Object key=generateKey(zookeeperClient);
        logger.info("get register client by "+key);

        if(key==null){
            return null;
        }

        RegisterClient registerClient=registerClientMap.get(key);

        if(registerClient==null){
            // Wraps the given connection, so the registry shares it with whoever else holds that
            // ZookeeperClient.
            registerClient=new RegisterClientImpl(zookeeperClient);
            registerClientMap.put(key,registerClient);
            logger.info("add new register client. map is "+ registerClientMap);
        }

        return registerClient;
    }

    /**
     * Prints the keys of three sample lists; the second gives zk1:2181, and the first and third
     * print the same key because they hold the same servers in another order.
     */
    public static void main(String[] args){
        System.out.println(generateKey("172.17.34.143:2181,172.17.34.144:2181,172.17.34.145:2181"));
        System.out.println(generateKey("zk2:2181,zk1:2181,zk3:2181"));
        System.out.println(generateKey("172.17.34.144:2181,172.17.34.145:2181,172.17.34.143:2181"));
    }
}
