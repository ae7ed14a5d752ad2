package com.jd.commons.zkconfig.single;

import com.google.gson.Gson;

import java.nio.charset.Charset;

import org.apache.zookeeper.ZooKeeper;

/**
 * Use gson.fromJson to deserialize data to object.
 *
 * @see com.google.gson.Gson#fromJson(String, Class)
 *
 * @param <T> data class
 */
public class AutoSyncGsonNode<T> extends AutoSyncObjectNode<T> {

    public AutoSyncGsonNode(ZooKeeper zooKeeper, String path, Charset charset, Gson gson, Class<T> clazz) {
        // A parse error is logged and keeps the previous object.
        super(zooKeeper, path, bytes -> gson.fromJson(new String(bytes, charset), clazz));
    }

}
