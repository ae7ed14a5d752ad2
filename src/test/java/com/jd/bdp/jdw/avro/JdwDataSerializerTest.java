/*
 * Encodes two JdwData records with one reused JdwDataSerializer and decodes them with both the
 * static JdwDataUtils and the serializer. The round trip must keep every field, including null
 * maps and null map values, and both paths must agree byte for byte.
 */
package com.jd.bdp.jdw.avro;

import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class JdwDataSerializerTest {

    /**
     * The timestamp is mid times ten, so the record with mid 2 decodes to the ts of 20 checked
     * below.
     */
    static JdwData record(long mid, String opt, Map<CharSequence, CharSequence> cur) {
        JdwData data = new JdwData();
        data.setMid(mid);
        data.setDb("db");
        data.setSch("sch");
        data.setTab("tab");
        data.setOpt(opt);
        data.setTs(mid * 10);
        data.setCur(cur);
        return data;
    }

    @Test
    void roundTripsThroughOneSerializerAndTheUtils() {
        Map<CharSequence, CharSequence> cur = new HashMap<>();
        cur.put("id", "7");
        // A column whose value is null must come back after transform as a key that is present
        // with a null value.
        cur.put("name", null);
        JdwDataSerializer serializer = new JdwDataSerializer();
        // One serializer encodes both records in turn, so nothing it keeps between calls may carry
        // over from the first record into the second.
        byte[] first = serializer.toBytes(record(1, "INSERT", cur));
        byte[] second = serializer.toBytes(record(2, "DELETE", null));

        JdwData back = JdwDataUtils.fromBytes(first);
        assertEquals(1L, back.getMid());
        assertEquals("INSERT", back.getOpt().toString());
        Map<String, String> columns = JdwDataUtils.transform(back.getCur());
        assertEquals("7", columns.get("id"));
        assertTrue(columns.containsKey("name"));
        assertNull(columns.get("name"));

        JdwData other = serializer.fromBytes(second);
        assertEquals(20L, other.getTs());
        assertNull(other.getCur());
        // Re-encoding the decoded record through the utils must give the same bytes, so the two
        // paths use one encoding.
        assertArrayEquals(second, JdwDataUtils.toBytes(other));
    }
}
