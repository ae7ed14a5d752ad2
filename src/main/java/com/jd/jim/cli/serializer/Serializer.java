/*
 * Two-way conversion between values of type T and byte arrays.
 */
package com.jd.jim.cli.serializer;

/**
 * 序列化接口定义
 * 
 *
 * @param <T>
 */
public interface Serializer<T> {
    public byte[] serialize(T t) throws SerializationException;

    public T deserialize(byte[] bytes) throws SerializationException;
}
