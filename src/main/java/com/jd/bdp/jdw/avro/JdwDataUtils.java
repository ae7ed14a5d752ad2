/*
 * Static, stateless helpers for JdwData. transform copies a CharSequence map into a String map.
 * fromBytes and toBytes do the same Avro binary conversion as JdwDataSerializer, but build a fresh
 * reader or writer and coder from JdwData.SCHEMA$ on every call, so calls share no state.
 */
package com.jd.bdp.jdw.avro;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.avro.io.BinaryDecoder;
import org.apache.avro.io.BinaryEncoder;
import org.apache.avro.io.DatumReader;
import org.apache.avro.io.DatumWriter;
import org.apache.avro.io.DecoderFactory;
import org.apache.avro.io.EncoderFactory;
import org.apache.avro.specific.SpecificDatumReader;
import org.apache.avro.specific.SpecificDatumWriter;

public class JdwDataUtils {
	/**
	 * Null input gives null. Each key and value becomes its toString(), with null staying null. If
	 * two keys have the same string form, the one iterated later overwrites the other.
	 */
	public static Map<String, String> transform(Map<CharSequence,CharSequence> srcMap) {
		if (srcMap == null) {
			return null;
		}
		Map<String, String> destMap = new HashMap<String, String>();
		for (Entry<CharSequence,CharSequence> e : srcMap.entrySet()) {
			String key = e.getKey() == null ? null : e.getKey()
					.toString();
			String value = e.getValue() == null ? null : e.getValue().toString();
			destMap.put(key, value);
		}
		return destMap;
	}
	public static JdwData fromBytes(byte[] bytes) {
		DatumReader<JdwData> reader = new SpecificDatumReader<JdwData>(JdwData.SCHEMA$);
		// A null reuse argument makes Avro create a new decoder, and the null passed to read
		// likewise yields a new JdwData.
		BinaryDecoder decoder = DecoderFactory.get().binaryDecoder(bytes, null);
		try {
			return reader.read(null, decoder);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	public static byte[] toBytes(JdwData jdwData) {
		ByteArrayOutputStream os = null;
		try {
			DatumWriter<JdwData> writer = new SpecificDatumWriter<JdwData>(JdwData.SCHEMA$);
			os = new ByteArrayOutputStream();
			BinaryEncoder encode = EncoderFactory.get().binaryEncoder(os, null);
			writer.write(jdwData, encode);
			encode.flush();
			return os.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally{
			if(os!=null){
				try {
					os.close();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
}
