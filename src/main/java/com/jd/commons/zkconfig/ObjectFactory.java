package com.jd.commons.zkconfig;

/**
 * Deserialize a object.
 *
 * @param <C> source class
 * @param <T> result class
 */
public interface ObjectFactory<C, T> {

    /**
     * If this throws, the sync node logs it and keeps its previous object.
     */
    T create(C c) throws Exception;
}
