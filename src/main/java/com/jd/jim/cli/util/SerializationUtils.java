/*
 * Applies a Serializer element by element to single values, arrays, lists, sets, maps and scored
 * tuples. Every method returns null for a null input, and null elements inside stay null rather
 * than reaching the serializer. The serialize overloads produce byte[] forms for sending; the
 * deserialize overloads rebuild typed forms from replies. The tuple methods convert between
 * StringTuple and ZSetTuple, keeping each score as it is.
 */
package com.jd.jim.cli.util;

import com.jd.jim.cli.driver.types.DefaultStringTuple;
import com.jd.jim.cli.driver.types.DefaultZSetTuple;
import com.jd.jim.cli.driver.types.StringTuple;
import com.jd.jim.cli.driver.types.ZSetTuple;
import com.jd.jim.cli.redis.util.JedisByteHashMap;
import com.jd.jim.cli.serializer.Serializer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用{@link Serializer}批量转换值、集合与映射；null原样返回
 */
public abstract class SerializationUtils {

    public static <T> byte[] serialize(T value, Serializer<T> serializer) {
        // The null check happens here, so serializers are never given null.
        return value == null ? null : serializer.serialize(value);
    }

    public static <T> byte[][] serialize(T[] values, Serializer<T> serializer) {
        if (values == null) {
            return null;
        }
        // The output array has the same length and order as the input, with null elements left
        // null.
        byte[][] raw = new byte[values.length][];
        for (int i = 0; i < values.length; i++) {
            raw[i] = serialize(values[i], serializer);
        }
        return raw;
    }

    public static <K, V> Map<byte[], byte[]> serialize(Map<K, V> map, Serializer<K> keySerializer,
            Serializer<V> valueSerializer) {
        if (map == null) {
            return null;
        }
        // Keys and values are serialized independently, and a null key or value is stored as null.
        Map<byte[], byte[]> raw = new JedisByteHashMap();
        for (Map.Entry<K, V> entry : map.entrySet()) {
            raw.put(serialize(entry.getKey(), keySerializer), serialize(entry.getValue(), valueSerializer));
        }
        return raw;
    }

    public static <T> T deserialize(byte[] raw, Serializer<T> serializer) {
        // Mirrors serialize: null bytes give null without calling the serializer.
        return raw == null ? null : serializer.deserialize(raw);
    }

    public static <T> Set<T> deserialize(Set<byte[]> raw, Serializer<T> serializer) {
        if (raw == null) {
            return null;
        }
        // A LinkedHashSet keeps the reply's order. Distinct byte arrays that deserialize to equal
        // objects merge, so two members both decoding to "a" leave one element.
        Set<T> values = new LinkedHashSet<T>(raw.size());
        for (byte[] bytes : raw) {
            values.add(deserialize(bytes, serializer));
        }
        return values;
    }

    public static <T> List<T> deserialize(List<byte[]> raw, Serializer<T> serializer) {
        if (raw == null) {
            return null;
        }
        // A list keeps every element, duplicates included, in reply order.
        List<T> values = new ArrayList<T>(raw.size());
        for (byte[] bytes : raw) {
            values.add(deserialize(bytes, serializer));
        }
        return values;
    }

    public static <K, V> Map<K, V> deserialize(Map<byte[], byte[]> raw, Serializer<K> keySerializer,
            Serializer<V> valueSerializer) {
        if (raw == null) {
            return null;
        }
        // A LinkedHashMap keeps the reply's order; if two raw keys deserialize to equal keys, the
        // later entry's value replaces the earlier one.
        Map<K, V> map = new LinkedHashMap<K, V>(raw.size());
        for (Map.Entry<byte[], byte[]> entry : raw.entrySet()) {
            map.put(deserialize(entry.getKey(), keySerializer), deserialize(entry.getValue(), valueSerializer));
        }
        return map;
    }

    public static Set<StringTuple> deserializeTuples(Set<ZSetTuple> raw, Serializer<String> serializer) {
        if (raw == null) {
            return null;
        }
        Set<StringTuple> tuples = new LinkedHashSet<StringTuple>(raw.size());
        for (ZSetTuple tuple : raw) {
            // The value is deserialized while the score is copied as it is; a null raw value gives
            // a tuple whose value is null.
            tuples.add(new DefaultStringTuple(deserialize(tuple.getValue(), serializer), tuple.getScore()));
        }
        return tuples;
    }

    public static Set<ZSetTuple> serializeTuples(Set<StringTuple> tuples, Serializer<String> serializer) {
        if (tuples == null) {
            return null;
        }
        Set<ZSetTuple> raw = new LinkedHashSet<ZSetTuple>(tuples.size());
        for (StringTuple tuple : tuples) {
            // DefaultZSetTuple compares bytes by content, so two input tuples whose values
            // serialize to the same bytes with equal scores merge into one.
            raw.add(new DefaultZSetTuple(serialize(tuple.getValue(), serializer), tuple.getScore()));
        }
        return raw;
    }
}
