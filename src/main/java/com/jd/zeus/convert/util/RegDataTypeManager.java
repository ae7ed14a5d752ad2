/*
 * Builds a registry of conversion descriptors once, when the class loads, from the "regdatatype"
 * entry of the "datatype" resource bundle, and then serves that registry as lookup maps. The
 * static block splits the entry into records of four comma-separated values and picks a branch
 * from the first value. It appends one ConvertInfo for each recognised record to a shared static
 * list. getConvertInfoInstance reads that list and wraps it in a fresh ConvertInfo whose two maps
 * index the same descriptors by subtype and by field name. The list is filled during class
 * initialisation, so it is complete before any static method here runs, and any exception while
 * parsing makes the whole class unusable.
 */
package com.jd.zeus.convert.util;

import com.jd.zeus.convert.model.ConvertInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

import p13.dm.UserModel;
import p13.nearline.NlEntranceCid3Blacklist;
import p13.nearline.NlEntranceSkuExposure;
import p13.nearline.NlNrtPb;
import p13.nearline.NlNrtUp;
import p13.nearline.NrtQrqmEntrance;
import p13.recsys.AccurateUpExtInterest;
import p13.recsys.PUToC1BrSim;
import p13.recsys.PUToC1C2BrShSim;
import p13.recsys.PUidToAddrGrade;
import p13.recsys.RecsysUserEnhancedInterest;
import p13.recsys.UnifiedUserProfile1Layer;
import p13.recsys.UnifiedUserProfile2Layers;
import p13.recsys.UnifiedUserProfileGender;
import p13.recsys.UnifiedUserProfileInterest;
import p13.recsys.UnifiedUserProfilePurchasingPower;
import p13.recsys.UnifiedUserProfileSeckillCfb;
import p13.recsys.UserEntrancePref;
import p13.recsys.UserHomePageTag;
import p13.recsys.UserProfileAddr;
import p13.recsys.UserProfileAge;
import p13.recsys.UserProfileGender;
import p13.recsys.UserProfilePanama;
import p13.recsys.UserProfilePinBasicInfo;
import p13.recsys.UserProfilePriceGrade;
import p13.recsys.UserProfileUuidBasicInfo;
import p13.recsys.UserProfileUuidFloor;
import p13.recsys.WxsqGenderAndAge;
import p13.search.SearchUserCustomData;
import p13.search.UserAgeModel;
import p13.search.UserAttrModelSe;
import p13.search.UserBabyAgeModel;
import p13.search.UserBabyAgegenderinfo;
import p13.search.UserBlack;
import p13.search.UserBookinstCid3SModel;
import p13.search.UserBookinstItemsModel;
import p13.search.UserBrandModelSe;
import p13.search.UserBrandShopPref;
import p13.search.UserCid3BrandInterest;
import p13.search.UserCid3Interest;
import p13.search.UserCid3ModelSe;
import p13.search.UserCid3ProfileModel;
import p13.search.UserFashiontagModel;
import p13.search.UserGenderConfidence;
import p13.search.UserGenderModel;
import p13.search.UserPredictBrandModel;
import p13.search.UserPredictCid3Model;
import p13.search.UserPurchabilityModel;
import p13.search.UserPurchaseHistoryModel;
import p13.search.UserPurchasingPowerModel;
import p13.search.UserRealtimeBehaviorListModel;
import p13.search.UserRententionModel;
import p13.search.UserSelfItemPreference;
import p13.search.UserSelfProductModel;
import p13.search.UserSizeModel;
import p13.search.UserTbookCid23SModel;
import p13.search.UserTestModel;
import p13.search.UserWebPinModel;
import p13.search.UserWxqqCid3BrandInterest;
import p13.search.UserWxqqOpenidpinRelation;
import p13.sku.SkuAttributModel;

/**
 * @Description 根据 datatype 配置注册各数据类型的转换信息
 */

public class RegDataTypeManager {
    /**
     * Used only by getConvertInfoInstance, to log that it has started and how many descriptors it
     * found; main prints to standard output instead.
     */
    private static final Logger log = Logger.getLogger(RegDataTypeManager.class);

    /**
     * Shared registry that the static block below fills exactly once and that
     * getConvertInfoInstance iterates on every call. It is public and mutable, so anything added
     * to or removed from it elsewhere changes what later calls index.
     */
    public static List<ConvertInfo> convertInfos = new ArrayList<ConvertInfo>();
    static {
        // Records gather here first and reach convertInfos in a single addAll after the loop,
        // keeping configuration order.
        List<ConvertInfo> list = new ArrayList<ConvertInfo>();
        // getBundle looks up "datatype" for the JVM default locale and falls back to the base
        // bundle as usual. If no bundle is found it throws MissingResourceException, which,
        // because it is thrown from a static initialiser, surfaces as ExceptionInInitializerError
        // the first time the class is used.
        ResourceBundle bundle = ResourceBundle.getBundle("datatype", Locale.getDefault());
        // getString also throws MissingResourceException when the key is absent, with the same
        // effect on class initialisation. A non-string value under this key makes getString throw
        // ClassCastException.
        String ss = bundle.getString("regdatatype");
        // Drops the first and last characters, whatever they are, then splits on semicolons. For
        // example, "[a,b,c,d;e,f,g,h]" gives "a,b,c,d" and "e,f,g,h". A value shorter than two
        // characters makes substring throw. String.split removes trailing empty strings, so a ";"
        // just before the closing character adds no record. "a,b,c,d;;e,f,g,h", however, yields an
        // empty middle element.
        String[] regDataTypeInfo = ss.substring(1, ss.length() - 1).split(";");
        // Records are visited in configuration order, which is also the order of convertInfos and
        // decides which descriptor wins on duplicate keys in getConvertInfoInstance.
        for (int i = 0; i < regDataTypeInfo.length; i++) {
            String str = regDataTypeInfo[i];
            // A blank or whitespace-only record ends the whole loop rather than being skipped, so
            // every record after it is ignored. With "a,b,c,d;;e,f,g,h" only the first record is
            // read. A two-character value such as "[]" becomes one empty string after the split
            // and registers nothing.
            if (str.trim().length() <= 0) {
                break;
            }
            // Each record must have at least four comma-separated values; with fewer, the index
            // reads below throw ArrayIndexOutOfBoundsException during class initialisation. Values
            // beyond the fourth are ignored. Nothing is trimmed, so in "a, b" the second value
            // keeps its leading space, and a field name with surrounding spaces matches no branch
            // below.
            String[] messageRegData = str.split(",");
            // Only this first value chooses the branch, using exact, case-sensitive equals.
            String fieldName = messageRegData[0];
            String type = messageRegData[1];
            // The configuration order is field, type, proto name, subtype, but every constructor
            // call below takes field, type, subtype, proto name, so the third and fourth values
            // are passed in swapped positions.
            String protoName = messageRegData[2];
            String subtype = messageRegData[3];

            // Every branch makes the same constructor call with the same four parsed strings. The
            // type argument is erased at runtime, so the descriptors differ only in those strings,
            // and the type argument serves the compiler alone. A field name that matches no branch
            // falls through the chain and produces no descriptor and no log message.
            if(fieldName.equals("userModelProto")) {
                // Branch order does not affect the outcome, because each test compares the whole
                // name for equality and no name appears in two tests.
                ConvertInfo<UserModel.UserModelProto> userModelConvertInfo = new ConvertInfo<UserModel.UserModelProto>(fieldName, type, subtype, protoName);
                list.add(userModelConvertInfo);
            }else if(fieldName.equals("userCid3ProperProto")){
                ConvertInfo<UserCid3Interest.UserCid3ProperProto> userCid3InterestConvertInfo = new ConvertInfo<UserCid3Interest.UserCid3ProperProto>(fieldName, type, subtype, protoName);
                list.add(userCid3InterestConvertInfo);
            }else if (fieldName.equals("userBookInstCid3s")){
                ConvertInfo<UserBookinstCid3SModel.UserBookInstCid3s> userCid3InterestConvertInfo = new ConvertInfo<UserBookinstCid3SModel.UserBookInstCid3s>(fieldName, type, subtype, protoName);
                list.add(userCid3InterestConvertInfo);
            }else if (fieldName.equals("userBookInstItems")){
                ConvertInfo<UserBookinstItemsModel.UserBookInstItems> userCid3InterestConvertInfo = new ConvertInfo<UserBookinstItemsModel.UserBookInstItems>(fieldName, type, subtype, protoName);
                list.add(userCid3InterestConvertInfo);
            }else if (fieldName.equals("userCid3Purchability")){
                ConvertInfo<UserPurchabilityModel.UserCid3Purchability> userCid3InterestConvertInfo = new ConvertInfo<UserPurchabilityModel.UserCid3Purchability>(fieldName, type, subtype, protoName);
                list.add(userCid3InterestConvertInfo);
            }else if (fieldName.equals("userWxQQCid3BrandProperProto")){
                // The field names here and at the userWxQQCid3BrandProperOpenId branch use the
                // same message type, yet each record still becomes its own descriptor carrying its
                // own field name and subtype.
                ConvertInfo<UserWxqqCid3BrandInterest.UserWxQQCid3BrandProperProto> UserWxQQCid3BrandProperProtoConvertInfo = new ConvertInfo<UserWxqqCid3BrandInterest.UserWxQQCid3BrandProperProto>(fieldName, type, subtype, protoName);
                list.add(UserWxQQCid3BrandProperProtoConvertInfo);
            }else if (fieldName.equals("webPinModelProper")){
                // The diamond lets the compiler infer the type argument from the declared
                // variable; the resulting object is the same as in the explicitly typed branches.
                ConvertInfo<UserWebPinModel.WebPinModelProper> webPinModelProper = new ConvertInfo<>(fieldName, type, subtype, protoName);
                list.add(webPinModelProper);
            }else if (fieldName.equals("userPredictCid3")){
                ConvertInfo<UserPredictCid3Model.UserPredictCid3> predictCid3ConvertInfo = new ConvertInfo<UserPredictCid3Model.UserPredictCid3>(fieldName, type, subtype, protoName);
                list.add(predictCid3ConvertInfo);
            }else if (fieldName.equals("userPredictBrand")){
                ConvertInfo<UserPredictBrandModel.UserPredictBrand> predictCid3ConvertInfo = new ConvertInfo<UserPredictBrandModel.UserPredictBrand>(fieldName, type, subtype, protoName);
                list.add(predictCid3ConvertInfo);
            }else if (fieldName.equals("userTest")){
                ConvertInfo<UserTestModel.UserTest> usertestConvertInfo = new ConvertInfo<UserTestModel.UserTest>(fieldName, type, subtype, protoName);
                list.add(usertestConvertInfo);
            }else if (fieldName.equals("userTbookCid23Inst")){
                ConvertInfo<UserTbookCid23SModel.UserTbookCid23Inst> userTbookCid23InstConvertInfo = new ConvertInfo<UserTbookCid23SModel.UserTbookCid23Inst>(fieldName, type, subtype, protoName);
                list.add(userTbookCid23InstConvertInfo);
            }else if (fieldName.equals("userCid3ProfileProto")){
                ConvertInfo<UserCid3ProfileModel.UserCid3ProfileProto> userCid3ProfileProtoConvertInfo = new ConvertInfo<UserCid3ProfileModel.UserCid3ProfileProto>(fieldName, type, subtype, protoName);
                list.add(userCid3ProfileProtoConvertInfo);
            }else if (fieldName.equals("userPurchasingPower")){
                ConvertInfo<UserPurchasingPowerModel.UserPurchasingPower> userPurchasingPowerConvertInfo = new ConvertInfo<UserPurchasingPowerModel.UserPurchasingPower>(fieldName, type, subtype, protoName);
                list.add(userPurchasingPowerConvertInfo);
            }else if (fieldName.equals("userGenderProfile")){
                ConvertInfo<UserGenderModel.UserGenderProfile> userGenderProfileConvertInfo = new ConvertInfo<UserGenderModel.UserGenderProfile>(fieldName, type, subtype, protoName);
                list.add(userGenderProfileConvertInfo);
            }else if (fieldName.equals("userBabyAgeProfile")){
                ConvertInfo<UserBabyAgeModel.UserBabyAgeProfile> userBabyAgeProfileConvertInfo = new ConvertInfo<UserBabyAgeModel.UserBabyAgeProfile>(fieldName, type, subtype, protoName);
                list.add(userBabyAgeProfileConvertInfo);
            }else if (fieldName.equals("userWxQQCid3BrandProperOpenId")){
                // Same message type as the userWxQQCid3BrandProperProto branch; only the four
                // strings from the record set this descriptor apart.
                ConvertInfo<UserWxqqCid3BrandInterest.UserWxQQCid3BrandProperProto> UserWxQQCid3BrandProperOpenConvertInfo = new ConvertInfo<UserWxqqCid3BrandInterest.UserWxQQCid3BrandProperProto>(fieldName, type, subtype, protoName);
                list.add(UserWxQQCid3BrandProperOpenConvertInfo);
            }else if (fieldName.equals("userSize")){
                ConvertInfo<UserSizeModel.UserSize> userSizeConvertInfo = new ConvertInfo<UserSizeModel.UserSize>(fieldName, type, subtype, protoName);
                list.add(userSizeConvertInfo);
            }else if (fieldName.equals("wxqqOpenidPinRelationProto")){
                ConvertInfo<UserWxqqOpenidpinRelation.WxqqOpenidPinRelationProto> wxqqOpenidPinRelationProtoConvertInfo = new ConvertInfo<UserWxqqOpenidpinRelation.WxqqOpenidPinRelationProto>(fieldName, type, subtype, protoName);
                list.add(wxqqOpenidPinRelationProtoConvertInfo);
            }else if (fieldName.equals("skuAttributProto")){
                ConvertInfo<SkuAttributModel.SkuAttributProto> skuAttributProtoProtoConvertInfo = new ConvertInfo<SkuAttributModel.SkuAttributProto>(fieldName, type, subtype, protoName);
                list.add(skuAttributProtoProtoConvertInfo);
            }else if (fieldName.equals("userCid3BrandProperProto")){
                ConvertInfo<UserCid3BrandInterest.UserCid3BrandProperProto> userCid3BrandProperProtoConvertInfo = new ConvertInfo<UserCid3BrandInterest.UserCid3BrandProperProto>(fieldName, type, subtype, protoName);
                list.add(userCid3BrandProperProtoConvertInfo);
            }else if (fieldName.equals("userBrandShopPrefProto")){
                ConvertInfo<UserBrandShopPref.UserBrandShopPrefProto> userBrandShopPrefProtoConvertInfo = new ConvertInfo<UserBrandShopPref.UserBrandShopPrefProto>(fieldName, type, subtype, protoName);
                list.add(userBrandShopPrefProtoConvertInfo);
            }else if (fieldName.equals("userBabyAgeGenderInfer")){
                ConvertInfo<UserBabyAgegenderinfo.UserBabyAgeGenderInfer> userBabyAgeGenderInferConverInfo = new ConvertInfo<UserBabyAgegenderinfo.UserBabyAgeGenderInfer>(fieldName, type, subtype, protoName);
                list.add(userBabyAgeGenderInferConverInfo);
            }else if (fieldName.equals("userRentention")){
                ConvertInfo<UserRententionModel.UserRentention> userRententionConvertInfo = new ConvertInfo<UserRententionModel.UserRentention>(fieldName, type, subtype, protoName);
                list.add(userRententionConvertInfo);
            }else if (fieldName.equals("userBlackTagProto")){
                ConvertInfo<UserBlack.UserBlackTagProto> userBlackTagProtoConvertInfo = new ConvertInfo<UserBlack.UserBlackTagProto>(fieldName, type, subtype, protoName);
                list.add(userBlackTagProtoConvertInfo);
            }else if (fieldName.equals("userSelfProductInterest")){
                ConvertInfo<UserSelfProductModel.UserSelfProductInterest> userSelfProductInterest = new ConvertInfo<UserSelfProductModel.UserSelfProductInterest>(fieldName, type, subtype, protoName);
                list.add(userSelfProductInterest);
            }else if (fieldName.equals("userAttrInterestSe")||
                    fieldName.equals("userAttrInterestFull_1")||
                    fieldName.equals("userAttrInterestFull_2")||
                    fieldName.equals("userAttrInterestFull_3")||
                    fieldName.equals("userAttrInterestFull_4")||
                    fieldName.equals("userAttrInterestFull_5")){
                // Any of the six attribute-interest names lands here, and each matching record
                // adds a separate descriptor. If all six are configured, the list gains six
                // entries that share this one type.
                ConvertInfo<UserAttrModelSe.UserAttrInterestSe> userAttrInterestSe =   new ConvertInfo<UserAttrModelSe.UserAttrInterestSe>(fieldName, type, subtype, protoName);
                list.add(userAttrInterestSe);
            }else if (fieldName.equals("userBrandInterestSe")){
                ConvertInfo<UserBrandModelSe.UserBrandInterestSe> userBrandInterestSe =   new ConvertInfo<UserBrandModelSe.UserBrandInterestSe>(fieldName, type, subtype, protoName);
                list.add(userBrandInterestSe);
            }else if (fieldName.equals("userCid3InterestSe")){
                ConvertInfo<UserCid3ModelSe.UserCid3InterestSe> userCid3InterestSe =   new ConvertInfo<UserCid3ModelSe.UserCid3InterestSe>(fieldName, type, subtype, protoName);
                list.add(userCid3InterestSe);
            }else if (fieldName.equals("userSelfItemPreferenceOrder") ||
                     fieldName.equals("userSelfItemPreferenceClick")){
                // Order and click preferences share one message type but stay distinct through
                // their field names, which become separate keys in fieldMap.
                ConvertInfo<UserSelfItemPreference.UserSelfItemPreferenceStruct> userSelfItemPreferenceStruct =   new ConvertInfo<UserSelfItemPreference.UserSelfItemPreferenceStruct>(fieldName, type, subtype, protoName);
                list.add(userSelfItemPreferenceStruct);
            }else if (fieldName.equals("userProfileProperChild")||
                      fieldName.equals("userProfileProperGender")||
                      fieldName.equals("userProfileProperInterest")||
                      fieldName.equals("userProfileProperPurchasing")){
                // 这些类型不注册转换信息
            }else if (fieldName.equals("userEntranceRecPref")){
                // The four userProfileProper names are caught by the empty branch just above.
                // Because they match it before reaching the end of the chain, they are skipped the
                // same way an unknown name would be.
                ConvertInfo<UserEntrancePref.UserEntranceRecPref> userEntrancePref = new ConvertInfo<UserEntrancePref.UserEntranceRecPref>(fieldName, type, subtype, protoName);
                list.add(userEntrancePref);
            }else if (fieldName.equals("userHomePageRecTag")){
                ConvertInfo<UserHomePageTag.UserHomePageRecTag> userHomePageTag = new ConvertInfo<UserHomePageTag.UserHomePageRecTag>(fieldName, type, subtype, protoName);
                list.add(userHomePageTag);
            }else if (fieldName.equals("unifiedUserProfileGenderProto")||
                      fieldName.equals("unifiedUserProfileGenderProto_2")){
                // Both gender names map to one type, so a maintainer adding a third variant only
                // needs to extend this condition.
                ConvertInfo<UnifiedUserProfileGender.UnifiedUserProfileGenderProto> unifiedUserProfileGenderProto = new ConvertInfo<UnifiedUserProfileGender.UnifiedUserProfileGenderProto>(fieldName, type, subtype, protoName);
                list.add(unifiedUserProfileGenderProto);
            }else if(fieldName.equals("unifiedUserProfilePurchasingPowerProto")){
                ConvertInfo<UnifiedUserProfilePurchasingPower.UnifiedUserProfilePurchasingPowerProto> unifiedUserProfilePurchasingPowerProto = new ConvertInfo<UnifiedUserProfilePurchasingPower.UnifiedUserProfilePurchasingPowerProto>(fieldName, type, subtype, protoName);
                list.add(unifiedUserProfilePurchasingPowerProto);
            }else if(fieldName.equals("unifiedUserProfileInterestProto")||
                     fieldName.equals("unifiedUserProfileInterestProto_2")||
                     fieldName.equals("unifiedUserProfileInterestProto_3")||
                     fieldName.equals("recsysPUidToPwInterest")){
                // Four names share the interest type here, and
                // unifiedUserBrowQProfileInterestProto in its own branch further down builds a
                // descriptor of that same type as well.
                ConvertInfo<UnifiedUserProfileInterest.UnifiedUserProfileInterestProto> unifiedUserProfileInterestProto = new ConvertInfo<UnifiedUserProfileInterest.UnifiedUserProfileInterestProto>(fieldName, type, subtype, protoName);
                list.add(unifiedUserProfileInterestProto);
            }else if(fieldName.equals("accurateUserProfileProto")){
                ConvertInfo<AccurateUpExtInterest.AccurateUserProfileProto> accurateUserProfileProto = new ConvertInfo<AccurateUpExtInterest.AccurateUserProfileProto>(fieldName, type, subtype, protoName);
                list.add(accurateUserProfileProto);
            }else if (fieldName.equals("userPurchaseHistory")){
                ConvertInfo<UserPurchaseHistoryModel.UserPurchaseHistory> userPurchaseHistory = new ConvertInfo<UserPurchaseHistoryModel.UserPurchaseHistory>(fieldName, type, subtype, protoName);
                list.add(userPurchaseHistory);
            }else if (fieldName.equals("userGenderCFProfile")){
                ConvertInfo<UserGenderConfidence.UserGenderCFProfile> userGenderCFProfileConvertInfo = new ConvertInfo<UserGenderConfidence.UserGenderCFProfile>(fieldName, type, subtype, protoName);
                list.add(userGenderCFProfileConvertInfo);
            }else if (fieldName.equals("unifiedUserProfilePriceGradeProto")){
                ConvertInfo<UserProfilePriceGrade.UnifiedUserProfilePriceGradeProto> unifiedUserProfilePriceGradeProto = new ConvertInfo<UserProfilePriceGrade.UnifiedUserProfilePriceGradeProto>(fieldName, type, subtype, protoName);
                list.add(unifiedUserProfilePriceGradeProto);
            }else if (fieldName.equals("userAgeProfile")){
                ConvertInfo<UserAgeModel.UserAgeProfile> userAgeProfileConvertInfo = new ConvertInfo<UserAgeModel.UserAgeProfile>(fieldName, type, subtype, protoName);
                list.add(userAgeProfileConvertInfo);
            }else if (fieldName.equals("userFashionTag")){
                ConvertInfo<UserFashiontagModel.UserFashionTag> userFashionTagConvertInfo = new ConvertInfo<UserFashiontagModel.UserFashionTag>(fieldName, type, subtype, protoName);
                list.add(userFashionTagConvertInfo);
            }else if (fieldName.equals("wxsqGenderAndAgeProto")){
                ConvertInfo<WxsqGenderAndAge.WXSQGenderAndAgeProto> wxsqGenderAndAgeProtoConvertInfo = new ConvertInfo<WxsqGenderAndAge.WXSQGenderAndAgeProto>(fieldName, type, subtype, protoName);
                list.add(wxsqGenderAndAgeProtoConvertInfo);
            }else if(fieldName.equals("unifiedUserBrowQProfileInterestProto")){
                // Behaves exactly like the combined interest branch above; keeping it separate
                // changes nothing at runtime.
                ConvertInfo<UnifiedUserProfileInterest.UnifiedUserProfileInterestProto> unifiedUserProfileInterestProtoConvertInfo = new ConvertInfo<UnifiedUserProfileInterest.UnifiedUserProfileInterestProto>(fieldName, type, subtype, protoName);
                list.add(unifiedUserProfileInterestProtoConvertInfo);
            }else if(fieldName.equals("recsysUserEnhancedInterestProto")){
                ConvertInfo<RecsysUserEnhancedInterest.RecsysUserEnhancedInterestProto> recsysUserEnhancedInterestProtoConvertInfo = new ConvertInfo<RecsysUserEnhancedInterest.RecsysUserEnhancedInterestProto>(fieldName, type, subtype, protoName);
                list.add(recsysUserEnhancedInterestProtoConvertInfo);
            }else if(fieldName.equals("nlNrtUpHistoryBrand")){
                // The four nlNrtUp branches all build NrtUp descriptors in the same way. Their
                // split into separate branches has the same effect as one combined condition.
                ConvertInfo<NlNrtUp.NrtUp> nlNrtUpHistoryBrand = new ConvertInfo<NlNrtUp.NrtUp>(fieldName, type, subtype, protoName);
                list.add(nlNrtUpHistoryBrand);
            }else if(fieldName.equals("nlNrtUpSimilarBrand")){
                ConvertInfo<NlNrtUp.NrtUp> nlNrtUpSimilarBrand = new ConvertInfo<NlNrtUp.NrtUp>(fieldName, type, subtype, protoName);
                list.add(nlNrtUpSimilarBrand);
            }else if(fieldName.equals("nlNrtUpCid3HistoryBrand")){
                ConvertInfo<NlNrtUp.NrtUp> nlNrtUpCid3HistoryBrand = new ConvertInfo<NlNrtUp.NrtUp>(fieldName, type, subtype, protoName);
                list.add(nlNrtUpCid3HistoryBrand);
            }else if(fieldName.equals("nlNrtUpCid3SimilarBrand")){
                ConvertInfo<NlNrtUp.NrtUp> nlNrtUpCid3SimilarBrand = new ConvertInfo<NlNrtUp.NrtUp>(fieldName, type, subtype, protoName);
                list.add(nlNrtUpCid3SimilarBrand);
            }else if(fieldName.equals("recsysUserGenderProto")){
                ConvertInfo<UserProfileGender.RecsysUserGenderProto> recsysUserGenderProto = new ConvertInfo<UserProfileGender.RecsysUserGenderProto>(fieldName, type, subtype, protoName);
                list.add(recsysUserGenderProto);
            }else if(fieldName.equals("recsysUserAgeProto") || fieldName.equals("recsysPUidToAgeLr4Label")){
                // The age descriptor is shared by two names; the second value ("type") and the
                // subtype still come from each record, not from the branch.
                ConvertInfo<UserProfileAge.RecsysUserAgeProto> recsysUserAgeProto = new ConvertInfo<UserProfileAge.RecsysUserAgeProto>(fieldName, type, subtype, protoName);
                list.add(recsysUserAgeProto);
            }else if(fieldName.equals("recsysUserAddrProto")){
                ConvertInfo<UserProfileAddr.RecsysUserAddrProto> recsysUserAddrProto = new ConvertInfo<UserProfileAddr.RecsysUserAddrProto>(fieldName, type, subtype, protoName);
                list.add(recsysUserAddrProto);
            }else if(fieldName.equals("recsysPinBasicInfoProto")){
                ConvertInfo<UserProfilePinBasicInfo.RecsysPinBasicInfoProto> recsysPinBasicInfoProto = new ConvertInfo<UserProfilePinBasicInfo.RecsysPinBasicInfoProto>(fieldName, type, subtype, protoName);
                list.add(recsysPinBasicInfoProto);
            }else if(fieldName.equals("recsysUuidBasicInfoProto")){
                ConvertInfo<UserProfileUuidBasicInfo.RecsysUuidBasicInfoProto> recsysUuidBasicInfoProto = new ConvertInfo<UserProfileUuidBasicInfo.RecsysUuidBasicInfoProto>(fieldName, type, subtype, protoName);
                list.add(recsysUuidBasicInfoProto);
            }else if(fieldName.equals("nlBurstGlobalSkus")){
                // The three burst branches use three different message types from NlNrtPb, unlike
                // the NrtUp branches above that share one type.
                ConvertInfo<NlNrtPb.BurstGlobalSkus> nlBurstGlobalSkus = new ConvertInfo<NlNrtPb.BurstGlobalSkus>(fieldName, type, subtype, protoName);
                list.add(nlBurstGlobalSkus);
            }else if(fieldName.equals("nlBurstCid3Skus")){
                ConvertInfo<NlNrtPb.BurstCid3Skus> nlBurstCid3Skus = new ConvertInfo<NlNrtPb.BurstCid3Skus>(fieldName, type, subtype, protoName);
                list.add(nlBurstCid3Skus);
            }else if(fieldName.equals("nlBurstCid3BrandIdSkus")){
                ConvertInfo<NlNrtPb.BurstCid3BrandIdSkus> BurstCid3BrandIdSkus = new ConvertInfo<NlNrtPb.BurstCid3BrandIdSkus>(fieldName, type, subtype, protoName);
                list.add(BurstCid3BrandIdSkus);
            }else if(fieldName.equals("nlEntranceRecalledItems") ||
               fieldName.equals("nlEntranceRecalledContents")||
               fieldName.equals("nlEntranceRecalledTags")||
               fieldName.equals("nlEntranceRecalledDid")||
               fieldName.equals("nlEntranceChannelToContents")){
                // Five entrance names share one message type, giving up to five descriptors that
                // differ only in their configured strings.
                ConvertInfo<NrtQrqmEntrance.NrtEntranceProto> nrtEntranceProto = new ConvertInfo<NrtQrqmEntrance.NrtEntranceProto>(fieldName, type, subtype, protoName);
                list.add(nrtEntranceProto);
            }else if(fieldName.equals("unifiedUserProfileInterestbrandshopProto")){
                ConvertInfo<PUToC1C2BrShSim.UnifiedUserProfileInterestbrandshopProto> unifiedUserProfileInterestbrandshopProto = new ConvertInfo<PUToC1C2BrShSim.UnifiedUserProfileInterestbrandshopProto>(fieldName, type, subtype, protoName);
                list.add(unifiedUserProfileInterestbrandshopProto);
            }else if(fieldName.equals("unifiedUserProfileInterestc1brandProto")){
                ConvertInfo<PUToC1BrSim.UnifiedUserProfileInterestc1brandProto> unifiedUserProfileInterestc1brandProto = new ConvertInfo<PUToC1BrSim.UnifiedUserProfileInterestc1brandProto>(fieldName, type, subtype, protoName);
                list.add(unifiedUserProfileInterestc1brandProto);
            }else if(fieldName.equals("recsysUuidFloorProto")){
                ConvertInfo<UserProfileUuidFloor.RecsysUuidFloorProto> recsysUuidFloorProto = new ConvertInfo<UserProfileUuidFloor.RecsysUuidFloorProto>(fieldName, type, subtype, protoName);
                list.add(recsysUuidFloorProto);
            }else if(fieldName.equals("recsysUserPanamaProto")){
                ConvertInfo<UserProfilePanama.RecsysUserPanamaProto> recsysUserPanamaProto = new ConvertInfo<UserProfilePanama.RecsysUserPanamaProto>(fieldName, type, subtype, protoName);
                list.add(recsysUserPanamaProto);
            }else if(fieldName.equals("skuExposureList")){
                ConvertInfo<NlEntranceSkuExposure.SkuExposureList> skuExposureList = new ConvertInfo<NlEntranceSkuExposure.SkuExposureList>(fieldName, type, subtype, protoName);
                list.add(skuExposureList);
            }else if(fieldName.equals("blackList")){
                ConvertInfo<NlEntranceCid3Blacklist.BlackList> blackList = new ConvertInfo<NlEntranceCid3Blacklist.BlackList>(fieldName, type, subtype, protoName);
                list.add(blackList);
            }else if(fieldName.equals("userRealtimeBehaviorList")){
                ConvertInfo<UserRealtimeBehaviorListModel.UserRealtimeBehaviorList> userRealtimeBehaviorList = new ConvertInfo<UserRealtimeBehaviorListModel.UserRealtimeBehaviorList>(fieldName, type, subtype, protoName);
                list.add(userRealtimeBehaviorList);
            }else if(fieldName.equals("unifiedUserProfile2layersProto")){
                ConvertInfo<UnifiedUserProfile2Layers.UnifiedUserProfile2layersProto> unifiedUserProfile2layersProto = new ConvertInfo<UnifiedUserProfile2Layers.UnifiedUserProfile2layersProto>(fieldName, type, subtype, protoName);
                list.add(unifiedUserProfile2layersProto);
            }else if(fieldName.equals("unifiedUserProfile1layerProto")){
                ConvertInfo<UnifiedUserProfile1Layer.UnifiedUserProfile1layerProto> unifiedUserProfile1layerProto = new ConvertInfo<UnifiedUserProfile1Layer.UnifiedUserProfile1layerProto>(fieldName, type, subtype, protoName);
                list.add(unifiedUserProfile1layerProto);
            }else if(fieldName.equals("recsysUserAddrGradeProto")){
                ConvertInfo<PUidToAddrGrade.RecsysUserAddrGradeProto> recsysUserAddrGradeProtoConvertInfo = new ConvertInfo<PUidToAddrGrade.RecsysUserAddrGradeProto>(fieldName, type, subtype, protoName);
                list.add(recsysUserAddrGradeProtoConvertInfo);
            }else if(fieldName.equals("unifiedUserProfileSeckillCfbProto")){
                ConvertInfo<UnifiedUserProfileSeckillCfb.UnifiedUserProfileSeckillCfbProto> unifiedUserProfileSeckillCfbProtoConvertInfo = new ConvertInfo<UnifiedUserProfileSeckillCfb.UnifiedUserProfileSeckillCfbProto>(fieldName, type, subtype, protoName);
                list.add(unifiedUserProfileSeckillCfbProtoConvertInfo);
            }else if (fieldName.equals("userCustomData")){
                // This is the last test in the chain, so any field name not matched by now is
                // dropped silently.
                ConvertInfo<SearchUserCustomData.UserCustomData> userCustomDataConvertInfo = new ConvertInfo<SearchUserCustomData.UserCustomData>(fieldName, type, subtype, protoName);
                list.add(userCustomDataConvertInfo);
            }
        }
        // convertInfos is empty before this point because it is created just above the block, so
        // afterwards it holds exactly the recognised records. A record repeated in the
        // configuration is added twice.
        convertInfos.addAll(list);
    }

    /**
     * Returns a new ConvertInfo that acts as a container for two indexes over the registered
     * descriptors. Each call allocates new maps but fills them with the same descriptor objects
     * held in convertInfos, so a change made to a descriptor through one result is visible through
     * every other result and through the list. The return type is raw, so callers get no type
     * argument.
     */
    public static ConvertInfo getConvertInfoInstance() {
        log.info("Class ConvertInfo Method getConvertInfoInstance start get convert reg infos to add list");
        // This local variable hides the static field of the same name, but it refers to the same
        // shared list.
        List<ConvertInfo> convertInfos = RegDataTypeManager.convertInfos;
        log.info("convert list size is  " + convertInfos.size());
        // Created with the no-argument constructor; only the two maps set below are filled in
        // here.
        ConvertInfo convertInfo = new ConvertInfo();
        // colMap is keyed by each descriptor's getSubType value, and fieldMap by its getFieldName
        // value.
        Map<String, ConvertInfo> colMap = new HashMap<String, ConvertInfo>();
        Map<String, ConvertInfo> fieldMap = new HashMap<String, ConvertInfo>();
        for (ConvertInfo convertInfoObj : convertInfos) {
            String colName = convertInfoObj.getSubType();
            String fieldName = convertInfoObj.getFieldName();
            // HashMap.put replaces the value of an equal key, so when two descriptors share a key,
            // the later one in list order wins in that map while both stay in the list. For
            // example, records a,t,p,s1 and b,t,p,s1 (subtype s1 in both) give colMap a single
            // entry pointing to b's descriptor, and fieldMap two entries, a and b. Because of
            // this, colMap can hold fewer entries than the list size logged above.
            colMap.put(colName, convertInfoObj);
            fieldMap.put(fieldName, convertInfoObj);
        }
        // The caller gets both indexes on one object; the descriptors they hold are the shared
        // registry entries, not copies.
        convertInfo.setColumnMap(colMap);
        convertInfo.setFieldMap(fieldMap);
        return convertInfo;
    }

    /**
     * Referring to convertInfos forces the static block to run, so this prints how many
     * descriptors the configured bundle produced, or fails with the initialisation error if
     * parsing throws.
     */
    public static void main(String[] args) throws IOException {
        System.out.println(convertInfos.size());
    }
}
