/*
 * Checks the round trip between Thrift lookup and set messages and UserDataProto through
 * ConvertInfoUtil. FillUserDataFromResponse sets the user key and places each successful (type,
 * subtype) item with a non-empty value into its UserDataProto field; FillSetRequestFromUserData
 * then writes those values into a SetRequest's entries and drops the entries it cannot fill;
 * AddUserDataField rebuilds an equal proto from that request. CompareColumnIgnoreTimestamp is then
 * tried on whole protos and on one named column, with copies differing only in timestamps, in a
 * map weight, or in a missing list.
 */
package com.jd.zeus.convert.util;

import com.jd.si.zeus.DataResponseCode;
import com.jd.si.zeus.LookupResponse;
import com.jd.si.zeus.LookupResponseData;
import com.jd.si.zeus.LookupResponseDataItem;
import com.jd.si.zeus.RequestHeader;
import com.jd.si.zeus.SetRequest;
import com.jd.si.zeus.SetRequestData;
import com.jd.si.zeus.UserKeyType;
import org.junit.jupiter.api.Test;
import p13.dm.UserModel.UserModelProto;
import p13.recsys.UserProfilePriceGrade.UnifiedUserProfilePriceGradeProto;
import zeus.UserData.UserDataProto;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ConvertInfoUtilTest {

    /**
     * Distinct timestamps, 42 and 43, and one group weight of 0.5, so changing either one later is
     * detectable.
     */
    private static final UserModelProto MODEL = UserModelProto.newBuilder().setTimestamp(42).build();
    private static final UnifiedUserProfilePriceGradeProto GRADE =
            UnifiedUserProfilePriceGradeProto.newBuilder().setTimestamp(43).putGroupToWeight(3, 0.5).build();

    /**
     * Builds one lookup item of a subtype with raw bytes.
     */
    private static LookupResponseDataItem item(String subtype, byte[] value) {
        return new LookupResponseDataItem().setSubtype(subtype).setValue(value);
    }

    /**
     * Builds one lookup type with a response code and its items.
     */
    private static LookupResponseData data(String type, DataResponseCode code, LookupResponseDataItem... items) {
        return new LookupResponseData().setType(type).setResponseCode(code).setItem(List.of(items));
    }

    // Z2: the registered items of a LookupResponse land in their UserDataProto fields, which fill a SetRequest again
    @Test
    void lookupResponseToUserDataAndBackToSetRequest() throws Exception {
        // Four types: two successful known ones, one known subtype under a not-found code, and one
        // unknown type.
        LookupResponse response = new LookupResponse().setData(List.of(
                data("user_model", DataResponseCode.DRC_SUCCESS, item("um", MODEL.toByteArray())),
                data("user_profile", DataResponseCode.DRC_SUCCESS, item("price_grade", GRADE.toByteArray()),
                        item("proper_gender", MODEL.toByteArray()), item("gender", new byte[0])),
                data("nl_entrance", DataResponseCode.DRC_NOT_FOUND, item("nl_entrance_recalled_did", MODEL.toByteArray())),
                data("unknown_type", DataResponseCode.DRC_SUCCESS, item("unknown_subtype", MODEL.toByteArray()))));

        UserDataProto userData = ConvertInfoUtil.FillUserDataFromResponse(response, "uuid", "u1");
        assertEquals("uuid", userData.getUserKey().getServiceName());
        assertEquals("u1", userData.getUserKey().getId());
        assertEquals(List.of(MODEL), userData.getUserModelProtoList());
        assertEquals(List.of(GRADE), userData.getUnifiedUserProfilePriceGradeProtoList());
        // unregistered subtypes, empty values and unsuccessful types are left out
        assertEquals(3, userData.getAllFields().size(), userData.toString());

        SetRequest request = new SetRequest().setHeader(new RequestHeader().setUser(new UserKeyType().setServiceName("uuid").setId("u1")))
                .setData(List.of(new SetRequestData().setType("user_model").setSubtype("um").setTimestamp(7),
                        new SetRequestData().setType("user_profile").setSubtype("price_grade").setTimestamp(8),
                        new SetRequestData().setType("user_profile").setSubtype("gender").setTimestamp(9),
                        new SetRequestData().setType("unknown_type").setSubtype("unknown_subtype").setTimestamp(10)));
        ConvertInfoUtil.FillSetRequestFromUserData(userData, request);
        // The gender entry has no value in userData and the unknown type maps to nothing, so two
        // of the four entries remain, in their original order and with their timestamps.
        assertEquals(2, request.getData().size(), request.toString());
        assertEquals(new SetRequestData().setType("user_model").setSubtype("um").setTimestamp(7).setValue(MODEL.toByteArray()),
                request.getData().get(0));
        assertEquals(new SetRequestData().setType("user_profile").setSubtype("price_grade").setTimestamp(8).setValue(GRADE.toByteArray()),
                request.getData().get(1));

        UserDataProto again = ConvertInfoUtil.AddUserDataField(UserDataProto.getDefaultInstance(), request);
        // The proto rebuilt from the filled request equals the one built from the lookup response.
        assertEquals(userData, again);

        // A copy whose user model and price grade differ only in timestamp, 1 and 2 instead of 42
        // and 43.
        UserDataProto otherTimes = UserDataProto.newBuilder(userData).setUserModelProto(0, MODEL.toBuilder().setTimestamp(1))
                .setUnifiedUserProfilePriceGradeProto(0, GRADE.toBuilder().setTimestamp(2)).build();
        // With 1 as last argument the timestamp differences are ignored, whole and per column;
        // with 2 the same pair compares unequal below.
        assertTrue(ConvertInfoUtil.CompareColumnIgnoreTimestamp(userData, otherTimes, 1));
        assertTrue(ConvertInfoUtil.CompareColumnIgnoreTimestamp(userData, otherTimes, "unifiedUserProfilePriceGradeProto", 1));
        UserDataProto otherWeight = UserDataProto.newBuilder(userData)
                .setUnifiedUserProfilePriceGradeProto(0, GRADE.toBuilder().putGroupToWeight(3, 0.6)).build();
        // A weight of 0.6 against 0.5 for group 3 is a real difference, so both forms report
        // unequal.
        assertFalse(ConvertInfoUtil.CompareColumnIgnoreTimestamp(userData, otherWeight, 1));
        assertFalse(ConvertInfoUtil.CompareColumnIgnoreTimestamp(userData, otherWeight, "unifiedUserProfilePriceGradeProto", 1));
        // An unknown column name yields false instead of an exception.
        assertFalse(ConvertInfoUtil.CompareColumnIgnoreTimestamp(userData, otherWeight, "noSuchColumn", 1));
        // A list cleared on one side counts as unequal, per column and for the whole proto below.
        assertFalse(ConvertInfoUtil.CompareColumnIgnoreTimestamp(UserDataProto.newBuilder(userData).clearUserModelProto().build(),
                userData, "userModelProto", 1));
        assertFalse(ConvertInfoUtil.CompareColumnIgnoreTimestamp(userData, otherTimes, 2));
        assertFalse(ConvertInfoUtil.CompareColumnIgnoreTimestamp(UserDataProto.newBuilder(userData).clearUserModelProto().build(),
                userData, 1));
    }
}
