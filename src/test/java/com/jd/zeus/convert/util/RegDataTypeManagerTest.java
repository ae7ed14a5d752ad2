/*
 * Checks the registry of conversion mappings loaded from datatype.properties: its order, that each
 * entry agrees with UserDataProto's descriptor, and the lookups by column, subtype, type and
 * field. It also checks that each InitializeUDPMappings call gives an independent copy that can be
 * changed. It ends by capturing what RegDataTypeManager.main prints to standard output.
 */
package com.jd.zeus.convert.util;

import com.google.protobuf.Descriptors.FieldDescriptor;
import com.jd.zeus.convert.model.ConvertInfo;
import org.junit.jupiter.api.Test;
import zeus.UserData.UserDataProto;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class RegDataTypeManagerTest {

    // Z4: the registry holds each registration of datatype.properties but the deliberately unregistered names
    @Test
    void registryFromDatatypeProperties() throws Exception {
        // Comparing lists also fixes the order, which is the order the conversions find
        // registrations in.
        assertEquals(List.of("userModelProto", "unifiedUserProfilePriceGradeProto", "unifiedUserProfileGenderProto",
                        "nlEntranceRecalledItems", "nlEntranceRecalledContents", "nlEntranceRecalledTags", "nlEntranceRecalledDid",
                        "nlEntranceChannelToContents"),
                RegDataTypeManager.convertInfos.stream().map(ConvertInfo::getFieldName).collect(Collectors.toList()));
        for (ConvertInfo info : RegDataTypeManager.convertInfos) {
            // each registration names a message class and a UserDataProto field of that message, as the conversions need
            FieldDescriptor field = UserDataProto.getDescriptor().findFieldByName(info.getFieldName());
            assertTrue(field.isRepeated(), info.getFieldName());
            // Calls the static getDescriptor of the named generated class by reflection and
            // requires it to be the field's message type.
            assertEquals(Class.forName(info.getProtoName()).getMethod("getDescriptor").invoke(null), field.getMessageType());
        }

        ConvertInfo registry = ConvertInfo.InitializeUDPMappings();
        // Eight column entries, one for each registration listed above.
        assertEquals(8, registry.getColumnMap().size());
        // A subtype alone is enough to find its registration.
        assertEquals("unifiedUserProfilePriceGradeProto", registry.getByColumnOrSubtype("price_grade", registry).getFieldName());
        // The type and subtype pair must both match.
        assertEquals("nlEntranceRecalledDid", registry.getByColumn("nl_entrance", "nl_entrance_recalled_did", registry).getFieldName());
        assertEquals("um", registry.getByType("user_model", registry).getSubType());
        assertEquals("gender", ((ConvertInfo) registry.GetByField("unifiedUserProfileGenderProto", registry).get(0)).getSubType());
        // The field name is found only when both type and subtype match. "gender" is registered
        // under user_profile, so pairing it with user_model gives null.
        assertEquals("unifiedUserProfileGenderProto", registry.UDPFiledName("user_profile", "gender", registry));
        assertNull(registry.UDPFiledName("user_model", "gender", registry));
        // unregistered
        assertNull(registry.getByColumnOrSubtype("proper_gender", registry));
        // "um" is registered, but under user_model, so the user_profile pair finds nothing.
        assertNull(registry.getByColumn("user_profile", "um", registry));
        assertNull(registry.getByType("no_type", registry));
        assertTrue(registry.UnregisterColumn("um", registry));
        // The first removal returns true. The second returns false because the column is already
        // gone.
        assertFalse(registry.UnregisterColumn("um", registry));
        ConvertInfo fresh = ConvertInfo.InitializeUDPMappings();
        // A registry built afterwards still has "um", so UnregisterColumn changed only its own
        // copy.
        assertNotNull(fresh.getByColumnOrSubtype("um", fresh), "each registry is a new copy");

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is captured with autoflush on. The finally block restores it even if
        // main throws.
        System.setOut(new PrintStream(printed, true));
        try {
            RegDataTypeManager.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // main is expected to print only the registration count, 8.
        assertEquals("8", printed.toString().trim());
    }
}
