/*
 * Specializes the child-node map to JSON: the parent class decodes each child's bytes to a String
 * with the given charset, and Gson turns that String into an instance of clazz.
 */
package com.jd.commons.zkconfig.nodes;

import com.google.gson.Gson;
import com.jd.commons.zkconfig.ObjectFactory;

import java.nio.charset.Charset;

import org.apache.zookeeper.ZooKeeper;

/**
 * Use gson.fromJson to deserialize data to object and map them all.
 *
 * @param <T> data class
 */
public class AutoSyncGsonMap<T> extends AutoSyncObjectMap<T> {

    public AutoSyncGsonMap(ZooKeeper zooKeeper, String parentPath, Charset charset, Gson gson, Class<T> clazz) {
        super(zooKeeper, parentPath, new GsonObjectFactory<>(clazz, gson), charset);
    }

    static class GsonObjectFactory<T> implements ObjectFactory<String, T> {

        private final Gson gson;
        private final Class<T> clazz;

        GsonObjectFactory(Class<T> clazz, Gson gson) {
            this.gson = gson;
            this.clazz = clazz;
        }

        @Override
        public T create(String s) throws Exception {
            return gson.fromJson(s, clazz);
        }
    }

}
