/*
 * Runs ZeusClient against a ZeusServerStandIn that registers in a temporary ZooKeeper under its
 * namespace. The client finds the server only through that registry. One test stores data with Set
 * and multiSet, reads it with Lookup, removes a type with Delete and reads again. The server is
 * stopped before ZooKeeper closes.
 */
package com.jd.zeus.lib.client;

import com.jd.si.zeus.DataResponseCode;
import com.jd.si.zeus.DataType;
import com.jd.si.zeus.DeleteRequest;
import com.jd.si.zeus.LookupRequest;
import com.jd.si.zeus.LookupResponse;
import com.jd.si.zeus.LookupResponseData;
import com.jd.si.zeus.RequestHeader;
import com.jd.si.zeus.SetRequest;
import com.jd.si.zeus.SetRequestData;
import com.jd.si.zeus.SetResponse;
import com.jd.si.zeus.UserKeyType;
import com.jd.soa.RPCServer;
import org.apache.curator.test.TestingServer;
import org.junit.jupiter.api.Test;
import standin.Launcher;
import standin.ZeusServerStandIn;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ZeusClientTest {

    private static RequestHeader user(String id) {
        return new RequestHeader().setUser(new UserKeyType().setServiceName("uuid").setId(id));
    }

    private static SetRequestData data(String type, String subtype, String value) {
        // Every entry has timestamp 1, and its value is the string's bytes, which the test later
        // turns back into a String.
        return new SetRequestData().setType(type).setSubtype(subtype).setTimestamp(1L).setValue(value.getBytes());
    }

    private static LookupResponseData lookup(ZeusClient client, String user, DataType type) throws Exception {
        // One data type is requested, so exactly one response block is required before it is
        // returned.
        LookupResponse response = client.Lookup(new LookupRequest().setHeader(user(user)).setData(List.of(type)));
        assertEquals(1, response.getData().size());
        return response.getData().get(0);
    }

    // Z1: the client finds the server registered in ZooKeeper under its namespace; Set/multiSet store, Lookup reads, Delete removes
    @Test
    void setLookupMultiSetAndDeleteThroughTheRegistry() throws Exception {
        // try-with-resources closes ZooKeeper after the inner finally has stopped the server.
        try (TestingServer zk = Launcher.startZooKeeper(-1)) {
            // Port 0 lets the server bind any free port, since the client reaches it through its
            // registration.
            RPCServer server = ZeusServerStandIn.start(zk.getConnectString(), 0);
            try {
                ZeusClient client = new ZeusClient(zk.getConnectString(), ZeusServerStandIn.NAMESPACE, 3000, true);
                assertEquals(DataResponseCode.DRC_SUCCESS, client.Set(new SetRequest().setHeader(user("u1"))
                        .setData(List.of(data("user_model", "um", "m1"), data("user_profile", "gender", "g1")))).getResponseCode());
                // Two requests for two users give two responses, in the same count.
                List<SetResponse> multi = client.multiSet(List.of(
                        new SetRequest().setHeader(user("u1")).setData(List.of(data("user_profile", "price_grade", "p1"))),
                        new SetRequest().setHeader(user("u2")).setData(List.of(data("user_model", "um", "m2")))));
                assertEquals(2, multi.size());
                multi.forEach(r -> assertEquals(DataResponseCode.DRC_SUCCESS, r.getResponseCode()));

                LookupResponseData profile = lookup(client, "u1", new DataType().setType("user_profile"));
                assertEquals(DataResponseCode.DRC_SUCCESS, profile.getResponseCode());
                // u1's user_profile holds gender from Set and price_grade from multiSet. Two items
                // mean the later write added a subtype and did not replace the type.
                assertEquals(2, profile.getItem().size());
                // u2's user_model came only from multiSet, so its value must read back as "m2".
                assertEquals("m2", new String(lookup(client, "u2", new DataType().setType("user_model")).getItem().get(0).getValue()));

                DeleteRequest delete = new DeleteRequest().setHeader(user("u1")).setData(List.of(new DataType().setType("user_model")));
                assertEquals(DataResponseCode.DRC_SUCCESS, client.Delete(delete).getResponseCode());
                // After deleting u1's user_model, the lookup is expected to report DRC_NOT_FOUND
                // rather than an empty success.
                assertEquals(DataResponseCode.DRC_NOT_FOUND, lookup(client, "u1", new DataType().setType("user_model")).getResponseCode());
            } finally {
                // Stopping in finally frees the server even when an assertion fails.
                server.stop();
            }
        }
    }
}
