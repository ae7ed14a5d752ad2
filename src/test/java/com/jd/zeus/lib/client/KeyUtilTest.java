/*
 * Parses "service:id" strings into the Thrift and protobuf user key types and prints them back
 * through KeyUtil's toString. Malformed strings are expected to give null rather than throw.
 */
package com.jd.zeus.lib.client;

import com.jd.si.zeus.UserKeyType;
import org.junit.jupiter.api.Test;
import zeus.Data;

import static org.junit.jupiter.api.Assertions.*;

class KeyUtilTest {

    // Z5: "service:id" keys parse into the Thrift and the protobuf key and print back the same
    @Test
    void keysRoundTripAndMalformedKeysGiveNull() {
        KeyUtil util = new KeyUtil("", "");
        // The text splits at its one colon into service name "uuid" and id "u-1".
        UserKeyType thrift = util.parseFromStringToUserKeyType("uuid:u-1");
        assertEquals("uuid", thrift.getServiceName());
        assertEquals("u-1", thrift.getId());
        assertEquals("uuid:u-1", new KeyUtil(thrift).toString());
        Data.UserKeyProto proto = util.parseFromStringToUserKeyProto("pin:jd_user");
        assertEquals("pin", proto.getServiceName());
        assertEquals("jd_user", proto.getId());
        assertEquals("pin:jd_user", new KeyUtil(proto).toString());

        // A key is rejected when it has no colon, an empty service, an empty id, or more than one
        // colon. Both parsers return null for each of these.
        for (String bad : new String[]{"no-colon", ":id", "uuid:", "a:b:c"}) {
            assertNull(util.parseFromStringToUserKeyType(bad), bad);
            assertNull(util.parseFromStringToUserKeyProto(bad), bad);
        }
    }
}
