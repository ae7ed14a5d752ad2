/*
 * Checks ConvertProtoUtil's reflective protobuf helpers: descriptors looked up by proto file name,
 * a DynamicMessage built from a map of field names to values, serialized, and read back into a
 * builder. The user key is built first and its bytes then reused as the user_key value of a
 * UserDataProto, next to a serialized UserModelProto for the repeated userModelProto field.
 */
package com.jd.zeus.convert.util;

import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.DynamicMessage;
import org.junit.jupiter.api.Test;
import p13.dm.UserModel.UserModelProto;
import zeus.Data.UserKeyProto;
import zeus.UserData.UserDataProto;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class ConvertProtoUtilTest {

    // Z3: descriptors by name, a message built from a value map (scalars and message fields), serialized and read back
    @Test
    void buildsSerializesAndReadsMessagesByReflection() throws Exception {
        // The map is keyed by message name and, as the Pool check shows, lists nested messages
        // too.
        Map<String, Descriptor> userData = ConvertProtoUtil.protoToDescriptor("zeus.UserData");
        assertEquals(UserDataProto.getDescriptor(), userData.get("UserDataProto"));
        Map<String, Descriptor> entrance = ConvertProtoUtil.protoToDescriptor("p13.nearline.NrtQrqmEntrance");
        assertNotNull(entrance.get("Pool"), "nested messages are listed too");

        Descriptor keyType = ConvertProtoUtil.protoToDescriptor("zeus.Data").get("UserKeyProto");
        // The int 7 lands in a string field as "7", and the key "other", which names no field, is
        // left out.
        DynamicMessage.Builder key = ConvertProtoUtil.descriptorToBuilds(keyType, Map.of("serviceName", "uuid", "id", 7, "other", "x"));
        byte[] keyBytes = ConvertProtoUtil.serializeProto(key);
        assertEquals(UserKeyProto.newBuilder().setServiceName("uuid").setId("7").build(), UserKeyProto.parseFrom(keyBytes));
        // Values come back keyed by full field name, package and message included.
        assertEquals(Map.of("zeus.UserKeyProto.serviceName", "uuid", "zeus.UserKeyProto.id", "7"),
                ConvertProtoUtil.getFiledValueFromBuilder(key, keyType));
        DynamicMessage.Builder read = DynamicMessage.newBuilder(keyType);
        ConvertProtoUtil.deserializeProto(keyType, keyBytes, read);
        // Reading the bytes into a fresh builder gives the same field values as the builder that
        // wrote them.
        assertEquals(ConvertProtoUtil.getFiledValueFromBuilder(key, keyType), ConvertProtoUtil.getFiledValueFromBuilder(read, keyType));

        UserModelProto model = UserModelProto.newBuilder().setTimestamp(42).build();
        // Message fields take serialized bytes here: the key bytes fill user_key and the model
        // bytes become the single element of userModelProto.
        DynamicMessage.Builder data = ConvertProtoUtil.descriptorToBuilds(UserDataProto.getDescriptor(),
                Map.of("user_key", keyBytes, "userModelProto", model.toByteArray()));
        byte[] dataBytes = ConvertProtoUtil.serializeProto(data);
        assertEquals(UserDataProto.newBuilder().setUserKey(UserKeyProto.parseFrom(keyBytes)).addUserModelProto(model).build(),
                UserDataProto.parseFrom(dataBytes));
    }
}
