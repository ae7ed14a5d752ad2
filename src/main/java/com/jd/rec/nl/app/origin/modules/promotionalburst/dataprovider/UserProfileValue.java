package com.jd.rec.nl.app.origin.modules.promotionalburst.dataprovider;

import com.jd.rec.nl.core.guice.InjectorService;
import com.jd.rec.nl.service.common.quartet.domain.MapperContext;
import com.jd.si.zeus.DataType;
import com.jd.si.zeus.LookupRequest;
import com.jd.si.zeus.RequestHeader;
import com.jd.si.zeus.UserKeyType;
import com.jd.zeus.convert.model.ConvertInfo;
import com.jd.zeus.convert.util.ConvertInfoUtil;
import com.jd.zeus.lib.client.ZeusClient;

import java.util.List;

import p13.recsys.UserProfilePriceGrade.UnifiedUserProfilePriceGradeProto;

/**
 * The user's price weight (a Double in [0,1]) in a user group, from the user's price-grade profile in zeus
 * (unifiedUserProfilePriceGradeProto of datatype.properties); null when the profile has none for the group.
 */
public class UserProfileValue {

    // nearline uids are uuids (QPSearchLogParse); zeus keeps them under this service name
    private static final String USER_SERVICE = "uuid";

    private static final ConvertInfo priceGrade =
            (ConvertInfo) ConvertInfo.InitializeUDPMappings().getFieldMap().get("unifiedUserProfilePriceGradeProto");

    private final ZeusClient zeusClient = InjectorService.getCommonInjector().getInstance(ZeusClient.class);

    public Object getValue(MapperContext context, long userGroup) {
        LookupRequest request = new LookupRequest()
                .setHeader(new RequestHeader().setUser(new UserKeyType().setServiceName(USER_SERVICE).setId(context.getUid())))
                .setData(List.of(new DataType().setType(priceGrade.getType()).setSubtypes(List.of(priceGrade.getSubType()))));
        Double weight = null;
        try {
            for (UnifiedUserProfilePriceGradeProto profile :
                    ConvertInfoUtil.FillUserDataFromResponse(zeusClient.Lookup(request)).getUnifiedUserProfilePriceGradeProtoList()) {
                weight = profile.getGroupToWeightMap().getOrDefault(userGroup, weight);
            }
        } catch (Exception e) {
            throw new IllegalStateException("zeus lookup of the price grade of " + context.getUid() + " failed", e);
        }
        return weight;
    }
}
