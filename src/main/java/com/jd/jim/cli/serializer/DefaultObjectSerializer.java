/*
 * Turns any Serializable object into bytes with JDK object streams and back.
 */
package com.jd.jim.cli.serializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 默认对象序列化: JDK序列化，对象须实现Serializable
 */
public class DefaultObjectSerializer implements Serializer<Object> {

    @Override
    public byte[] serialize(Object t) throws SerializationException {
        // Null maps to null, so no serialized form of null is ever written.
        if (t == null) {
            return null;
        }
        try {
            // 128 is only the starting buffer size; the stream grows as needed.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream(128);
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(t);
            // The flush pushes the ObjectOutputStream's buffered data into the byte array before
            // it is read.
            out.flush();
            return bytes.toByteArray();
        } catch (Exception re) {
            // Any failure, including a NotSerializableException, is wrapped in
            // SerializationException.
            throw new SerializationException("Serialize Object to byte[] exception.", re);
        }
    }

    @Override
    public Object deserialize(byte[] bytes) throws SerializationException {
        if (bytes == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
            // The class of the stored object must be loadable here, or readObject throws and the
            // error is wrapped below.
            return in.readObject();
        } catch (Exception re) {
            throw new SerializationException("Deserialize byte[] to Object exception.", re);
        }
    }
}
