/*
 * Converts user data between lookup/set request messages and the single UserDataProto, using the
 * registry in convertInfoInit to map each type or subtype to a message class name and a
 * UserDataProto field name. The lookup path goes through FillUserDataFromResponse, which filters
 * successful items and hands each one to AddDataItem; AddDataItem parses the item bytes with the
 * registered class's static parseFrom and appends the result to the matching repeated field.
 * FillSetRequestFromUserData goes the other way, serializing the stored messages back into
 * SetRequestData entries. The two CompareColumnIgnoreTimestamp overloads compare the text form of
 * repeated entries after cutting out the first timestamp line.
 */
package com.jd.zeus.convert.util;

import com.google.protobuf.Descriptors.FieldDescriptor;
import com.jd.si.zeus.DataResponseCode;
import com.jd.si.zeus.LookupResponse;
import com.jd.si.zeus.LookupResponseData;
import com.jd.si.zeus.LookupResponseDataItem;
import com.jd.si.zeus.RequestHeader;
import com.jd.si.zeus.SetRequest;
import com.jd.si.zeus.SetRequestData;
import com.jd.si.zeus.UserKeyType;
import com.jd.zeus.convert.model.ConvertInfo;
import com.jd.zeus.lib.client.KeyUtil;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Logger;

import zeus.UserData;

/**
 * 数据转换工具类
 */
public class ConvertInfoUtil {

    /**
     * Used only for debug/info messages, such as subtypes that have no registered mapping.
     */
    private static final Logger log = Logger.getLogger(ConvertInfoUtil.class);
    /**
     * Key searched for in each message's text form; the comparison methods cut from this key up to
     * the next newline.
     */
    private static final String TIMESTAMP = "timestamp";
    /**
     * Registry built once when the class loads and shared by every static method; it serves
     * lookups by type, by column or subtype, and through getColumnMap.
     */
    private static ConvertInfo convertInfoInit = ConvertInfo.InitializeUDPMappings();

    /**
     * 从lookup response 转换为统一的UserDataProto，可以指定serviceName和id
     *
     * @param response
     * @param serviceName LookupRequest.User.ServiceName
     * @param id          LookupRequest.User.Id
     * @return
     * @throws Exception <br>
     *                   如果没有指定serviceName和id，生成的user_key将为空
     */
    public static UserData.UserDataProto FillUserDataFromResponse(LookupResponse response, String serviceName, String id) throws Exception {
        // A user key is set only when both serviceName and id are non-empty, so the
        // single-argument overload, which passes "" and "", yields a proto with no user key.
        UserData.UserDataProto.Builder builder = UserData.UserDataProto.newBuilder();
        if (!serviceName.isEmpty() && !id.isEmpty()) {
            KeyUtil keyUtil = new KeyUtil(serviceName, id);
            builder.setUserKey(keyUtil.parseFromStringToUserKeyProto(keyUtil.toString()));    //生成user_key
        }
        // Only entries whose response code is DRC_SUCCESS are read; other entries and their items
        // are ignored.
        List<LookupResponseData> responseDatas = response.getData();
        for (LookupResponseData responseData : responseDatas) {
            if (responseData.getResponseCode() == DataResponseCode.DRC_SUCCESS) { //responseCode 状态码，只处理成功的数据
                List<LookupResponseDataItem> responseDataItems = responseData.getItem();
                String type = responseData.getType();
                // A mapping for the whole type is looked up first; when it exists it serves for
                // every item of that entry, and the per-item subtype lookup below runs only when
                // it is null.
                ConvertInfo conInfoByType = convertInfoInit.getByType(type, convertInfoInit); //根据response type获取 ConvertInfo
                if (responseDataItems != null) {
                    for (LookupResponseDataItem responseDataItem : responseDataItems) {
                        String subtype = responseDataItem.getSubtype();
                        byte[] value = responseDataItem.getValue();
                        ConvertInfo conInfo = conInfoByType;
                        if (conInfo == null) {
                            conInfo = convertInfoInit.getByColumnOrSubtype(subtype, convertInfoInit); //根据response subtype获取 ConvertInfo
                        }
                        // This lookup only decides whether the item is added. AddDataItem resolves
                        // the mapping again, by subtype alone, through the column map. Items with
                        // a null or zero-length value are dropped here.
                        if (conInfo != null && value != null && value.length > 0) {
                            AddDataItem(responseDataItem, builder);
                        }

                    }
                }
            }
        }
        return builder.build();
    }


    /**
     * 通过反射增加UserDataProto中自定义字段
     *
     * @param item
     * @param builder
     * @throws Exception
     */
    public static void AddDataItem(LookupResponseDataItem item, UserData.UserDataProto.Builder builder) throws Exception {
        // Resolves the target field and message class from the item's subtype, then parses the raw
        // bytes into that class.
        log.debug("start add data to list by  AddDataItem ");
        Map<String, ConvertInfo> colMap = convertInfoInit.getColumnMap();
        ConvertInfo convertInfo = colMap.get(item.getSubtype());  //根据subtype 获取ConvertInfo
        // Unregistered subtypes are logged and skipped instead of failing the whole conversion.
        if (convertInfo == null) {
            log.info(item.getSubtype() + "没有注册！");
            return;
        }
        String fieldName = convertInfo.getFieldName(); //ConvertInfo -> fieldName
        String protoName = convertInfo.getProtoName();    //message proto 名称
        // Class.forName throws if the registered protoName cannot be loaded, and the exception
        // reaches the caller.
        Class clazz = Class.forName(protoName);           //message proto name  Class
        List<FieldDescriptor> fields = UserData.UserDataProto.getDescriptor().getFields();
        // Scans every UserDataProto field for one whose name equals the registered fieldName; if
        // none matches, the item is dropped silently. The matched field must be repeated, because
        // addRepeatedField is used.
        for (FieldDescriptor field : fields) {
            String fieldName1 = field.getName();
            if (fieldName.equals(fieldName1)) {
                // parseFrom is static, so the receiver passed to invoke is ignored. A parse
                // failure arrives as an InvocationTargetException wrapping the protobuf error.
                Object message = clazz.getMethod("parseFrom", byte[].class).invoke(clazz, item.getValue());   //invoke parseFrom method
                builder.addRepeatedField(field, message);
            }
        }
    }

    /**
     * 从lookup response 转换为统一的UserDataProto
     *
     * @param response
     * @return
     * @throws Exception
     */
    public static UserData.UserDataProto FillUserDataFromResponse(LookupResponse response) throws Exception {
        // Empty strings skip the user-key branch of the three-argument overload.
        return FillUserDataFromResponse(response, "", "");
    }

    /**
     * 从lookup response 转换为统一的UserDataProto 直接使用LookupRequest的UserKeyType
     *
     * @param response
     * @param userKey
     * @return
     * @throws Exception
     */
    public static UserData.UserDataProto FillUserDataFromResponse(LookupResponse response, UserKeyType userKey) throws Exception {
        // Same conversion as the string overload, but takes the key parts from a UserKeyType and
        // skips key generation only when that object is null.
        UserData.UserDataProto.Builder builder = UserData.UserDataProto.newBuilder();
        if (userKey != null) {
            String serviceName = userKey.getServiceName(); //UserKeyType get serviceName
            String id = userKey.getId();//UserKeyType get UserId
            KeyUtil keyUtil = new KeyUtil(serviceName, id);
            builder.setUserKey(keyUtil.parseFromStringToUserKeyProto(keyUtil.toString()));

        }
        List<LookupResponseData> responseDatas = response.getData();
        for (LookupResponseData responseData : responseDatas) {
            List<LookupResponseDataItem> responseDataItems = responseData.getItem();
            // Combines the success check and the null-item check into one skip, so the loop below
            // never sees a null list.
            if (responseData.getResponseCode() != DataResponseCode.DRC_SUCCESS || responseDataItems == null) { //只处理成功的数据
                continue;
            }
            String type = responseData.getType();
            ConvertInfo conInfoByType = convertInfoInit.getByType(type, convertInfoInit); //根据response type获取 ConvertInfo
            for (LookupResponseDataItem responseDataItem : responseDataItems) {
                String subtype = responseDataItem.getSubtype();
                byte[] value = responseDataItem.getValue();
                ConvertInfo conInfo = conInfoByType;
                if (conInfo == null) {
                    conInfo = convertInfoInit.getByColumnOrSubtype(subtype, convertInfoInit); //根据response subtype获取 ConvertInfo
                }
                if (conInfo != null && value != null && value.length > 0) {
                    AddDataItem(responseDataItem, builder);
                }
            }
        }
        return builder.build();
    }

    /**
     * 从UserDataProto填充Set Request请求（将全部字段都拼装补齐）
     *
     * @param userData
     * @param setRequest
     * @return setRequest
     * @throws Exception
     */
    public static SetRequest FillSetRequestFromUserData(UserData.UserDataProto userData, SetRequest setRequest) throws Exception {
        // Collects the expanded entries. At the end it replaces the request's data list entirely,
        // so any template entry that produced nothing is dropped.
        List<SetRequestData> setRequestDataTemp = new ArrayList<SetRequestData>();
        List<SetRequestData> setRequestDatas = setRequest.getData();   //获取setRequest当前setRequest.Data []构成
        String protoName = "";
        // Each incoming entry acts as a template: its type, subtype and timestamp are copied onto
        // one new entry per stored message of the matching kind.
        for (SetRequestData setReqData : setRequestDatas) {
            List protoList = null;
            setReqData.getValue();
            String subType = setReqData.getSubtype(); //子类型
            String type = setReqData.getType();      //类型
            long timestamp = setReqData.getTimestamp();  //timestamp
            //通过subType获取ConvertInfo
            ConvertInfo convertInfo = convertInfoInit.getByColumnOrSubtype(subType, convertInfoInit);
            if (convertInfo == null) {
                log.info(subType + "没有注册！");
                continue;
            }
            String colFName = convertInfo.getType();    //获取convertInfo type
            String colName = convertInfo.getSubType();  //获取convertInfo subtype
            // The entry is used only when the registry's type and subtype both equal the
            // template's. Otherwise protoList stays null and the template yields nothing.
            if (subType.equals(colName) && type.equals(colFName)) {
                protoName = convertInfo.getProtoName();    //获取convertInfo protoName
                Method[] methods = userData.getClass().getMethods();
                // Finds a UserDataProto getter whose generic return type has a type argument whose
                // string form ends with protoName, for example a List of the registered class. The
                // break leaves only the type-argument loop, so a later matching method would
                // replace protoList.
                for (Method method : methods) {     //查找返回protoName类型列表的方法
                    Type returType = method.getGenericReturnType();
                    if (returType instanceof ParameterizedType) {
                        Type[] types = ((ParameterizedType) returType).getActualTypeArguments();
                        for (Type type1 : types) {
                            if (type1.toString().endsWith(protoName)) {
                                protoList = (List) method.invoke(userData);
                                break;
                            }
                        }
                    }
                }
            }
            // Example: a template with subtype s and three matching stored messages yields three
            // entries, each with subtype s, the template's type and timestamp, and one message's
            // bytes.
            if (protoList != null && protoList.size() > 0) {
                for (Object proto : protoList) {     //循环添加setReqData
                    Class clazz = Class.forName(protoName);    //getClass
                    // toByteArray is called by reflection because the element type is known only
                    // from the registered class name.
                    byte[] s = (byte[]) clazz.cast(proto).getClass().getMethod("toByteArray").invoke(clazz.cast(proto));    //toByteArray
                    SetRequestData setReqData1 = new SetRequestData();
                    setReqData1.setSubtype(subType);
                    setReqData1.setTimestamp(timestamp);
                    setReqData1.setType(type);
                    setReqData1.setValue(s);
                    setRequestDataTemp.add(setReqData1);
                }
            } else {
                log.debug("the userData do not have data .");
            }
        }
        // Mutates and returns the same SetRequest instance that was passed in.
        setRequest.setData(setRequestDataTemp);   //setRequest.setData()  add setReqData
        return setRequest;
    }

    /**
     * 往UserDataProto的字段列表中追加字段
     *
     * @param userData
     * @param setRequest
     * @return
     * @throws Exception
     */
    public static UserData.UserDataProto AddUserDataField(UserData.UserDataProto userData, SetRequest setRequest) throws Exception {
        // Starts from a copy of the existing data, so the fields already present are kept and the
        // new entries are appended after them.
        UserData.UserDataProto.Builder builder = userData.toBuilder();                 //从usrData构建新的builder
        List<SetRequestData> setRequestDataList = setRequest.getData();                //获取setRequest Data
        RequestHeader reqHeader = setRequest.getHeader();                              //获取setRequest Header
        UserKeyType userKeyType = reqHeader.getUser();                                 //获取setRequest user
        String serviceName = userKeyType.getServiceName();
        String id = userKeyType.getId();
        // When both parts are non-null, the header's user overwrites any user key the input proto
        // already had.
        if (serviceName != null && id != null) {
            KeyUtil keyUtil = new KeyUtil(serviceName, id);
            builder.setUserKey(keyUtil.parseFromStringToUserKeyProto(keyUtil.toString()));
        }
        for (SetRequestData setRequestData : setRequestDataList) {
            // Unlike the lookup path, values are not checked for null or zero length here; an
            // empty array parses to a default message, which is still appended.
            byte[] value = setRequestData.getValue();                                   //获取setRequestData value
            String subType = setRequestData.getSubtype();                               //获取setRequestData subType
            ConvertInfo conInfoByColumn = convertInfoInit.getByColumnOrSubtype(subType, convertInfoInit);      //通过subType获取convert Information
            if (conInfoByColumn == null) {
                log.info(subType + "没有注册！");
                continue;
            }
            String fieldName = conInfoByColumn.getFieldName();
            String protoName = conInfoByColumn.getProtoName();   //获取convertInfo中protoName
            Class clazz = Class.forName(protoName);              //由class得到clazz
            List<FieldDescriptor> fields = UserData.UserDataProto.getDescriptor().getFields();  //获取UserDataProto中的fields
            // Same name match and reflective parseFrom as AddDataItem, but the mapping comes from
            // getByColumnOrSubtype instead of the column map.
            for (FieldDescriptor field : fields) {
                String fieldName1 = field.getName();
                if (fieldName.equals(fieldName1)) {
                    Object message = clazz.getMethod("parseFrom", byte[].class).invoke(clazz, value);   //clzz 对于的ConvertInfo parseFrom Method
                    builder.addRepeatedField(field, message);                                          //给builder添加字段列表
                }
            }
        }

        return builder.build();
    }


    /**
     * 比较两个UserDataProto的结构是否相同，当然，数据值也需要相同 只比较前maxEntries个条目
     *
     * @param userDataA
     * @param userDataB
     * @param maxEntries 不能超过数组列表的大小
     * @return
     * @throws Exception
     */
    public static boolean CompareColumnIgnoreTimestamp(UserData.UserDataProto userDataA, UserData.UserDataProto userDataB, int maxEntries) throws Exception {

        // Starts from B's set fields and adds A's, so the map keys cover fields set in either
        // message; the map values are not used, since each list is read again from both protos.
        Map<FieldDescriptor, Object> fieldsAB = new TreeMap<FieldDescriptor, Object>(userDataB.getAllFields());  //B中有而A中没有的column也要比较
        fieldsAB.putAll(userDataA.getAllFields());
        Set UserDataFieldSetA = fieldsAB.entrySet();  //get ALL set
        for (Object aUserDataFieldSetA : UserDataFieldSetA) {
            Map.Entry<FieldDescriptor, Object> field = (Map.Entry<FieldDescriptor, Object>) aUserDataFieldSetA;
            // Only repeated fields are compared; singular fields such as the user key are skipped.
            if (!field.getKey().isRepeated()) {  // user_key: not a list of entries
                continue;
            }
            List compareA = new ArrayList();
            List compareB = new ArrayList();
            List listA;
            List listB;
            listA = (List) userDataA.getField(field.getKey());    //list A value
            listB = (List) userDataB.getField(field.getKey());  //list B value
            // If either list is shorter than maxEntries the method returns false, so a field set
            // in only one message fails whenever maxEntries is positive. With maxEntries 0, every
            // field compares equal.
            if (listA.size() < maxEntries || listB.size() < maxEntries) {
                log.debug(" the maxEntries  is too large ! ");
                return false;
            }
            //只比较前maxEntries个数据
            List listAtemp = listA.subList(0, maxEntries);  //sublist
            List listBtemp = listB.subList(0, maxEntries);  //sublist
            // Removes the first timestamp line from each entry's text form: "id: 5\ntimestamp:
            // 9\nname: x\n" becomes "id: 5\nname: x\n". If no newline follows the key, indexOf
            // gives -1, the cut starts at 0 and the string is kept whole.
            for (Object obj : listAtemp) {
                String str = obj.toString();
                if (str.indexOf(TIMESTAMP) >= 0) {
                    String aheadStr = str.substring(0, str.indexOf(TIMESTAMP));
                    String afterStr = str.substring(str.indexOf(TIMESTAMP), str.length());
                    String lastStr = afterStr.substring(afterStr.indexOf("\n") + 1, afterStr.length());
                    String finalStr = aheadStr + lastStr;
                    compareA.add(finalStr);
                } else {
                    compareA.add(str);
                }
            }
            for (Object obj : listBtemp) {
                String str = obj.toString();
                if (str.indexOf(TIMESTAMP) >= 0) {
                    String aheadStr = str.substring(0, str.indexOf(TIMESTAMP));
                    String afterStr = str.substring(str.indexOf(TIMESTAMP), str.length());
                    String lastStr = afterStr.substring(afterStr.indexOf("\n") + 1, afterStr.length());
                    String finalStr = aheadStr + lastStr;
                    compareB.add(finalStr);
                } else {
                    compareB.add(str);
                }
            }

            // The comparison is ordered: the same entries in a different order do not match.
            if (!Arrays.equals(compareA.toArray(), compareB.toArray())) {
                return false;
            }
        }
        return true;
    }


    /**
     * 比较指定column是否相同，当然，数据值也需要相同 只比较前maxEntries个条目
     *
     * @param userDataA
     * @param userDataB
     * @param column
     * @param maxEntries
     * @return
     */
    public static boolean CompareColumnIgnoreTimestamp(UserData.UserDataProto userDataA, UserData.UserDataProto userDataB, String column, int maxEntries) {
        // The field is resolved by name on A's descriptor; an unknown column name returns false.
        FieldDescriptor fieldObj = userDataA.getDescriptorForType().findFieldByName(column);  //findFieldByName
        if (fieldObj == null) {
            log.debug("the userDataA and userDataB do not find the column " + column);
            return false;
        }
        // This check is needed because an empty repeated field is absent from getAllFields.
        // Without it, an A with no entries against a non-empty B would never reach the loop and
        // would return true.
        if (maxEntries > 0 && fieldObj.isRepeated() && userDataA.getRepeatedFieldCount(fieldObj) == 0 && userDataB.getRepeatedFieldCount(fieldObj) > 0) {
            log.debug("usDataA may not have the column(field) :" + column);
            return false;
        }
        // Only A's set fields are visited, and only the one named column is compared. When both
        // messages lack it, the method returns true.
        Set UserDataFieldSetA = userDataA.getAllFields().entrySet();
        for (Object aUserDataFieldSetA : UserDataFieldSetA) {
            Map.Entry<FieldDescriptor, Object> field = (Map.Entry<FieldDescriptor, Object>) aUserDataFieldSetA;
            List compareA = new ArrayList();
            List compareB = new ArrayList();
            List listA = null;
            List listB = null;
            if (field.getKey().getName().equals(column)) {
                listA = (List) field.getValue();   //list A value
                listB = (List) userDataB.getField(field.getKey());  //list B value
                if (null != listA && null != listB) {
                    // The same rule applies as in the other overload: a list shorter than
                    // maxEntries returns false instead of comparing fewer entries.
                    if (listA.size() < maxEntries || listB.size() < maxEntries) {
                        log.debug("reset the maxEntries... ");
                        return false;
                    }
                    //只比较前maxEntries个数据
                    List listAtemp = listA.subList(0, maxEntries);  //sublist
                    List listBtemp = listB.subList(0, maxEntries);  //sublist
                    for (Object obj : listAtemp) {
                        String str = obj.toString();
                        String aheadStr = str;
                        String afterStr = "";
                        // Without a timestamp, afterStr stays "", the substring below yields "",
                        // and finalStr equals the original text.
                        if (str.indexOf(TIMESTAMP) >= 0) {
                            aheadStr = str.substring(0, str.indexOf(TIMESTAMP));
                            afterStr = str.substring(str.indexOf(TIMESTAMP), str.length());
                        }
                        String lastStr = afterStr.substring(afterStr.indexOf("\n") + 1, afterStr.length());
                        String finalStr = aheadStr + lastStr;
                        compareA.add(finalStr);
                    }
                    for (Object obj : listBtemp) {
                        String str = obj.toString();
                        String aheadStr = str;
                        String afterStr = "";
                        if (str.indexOf(TIMESTAMP) >= 0) {
                            aheadStr = str.substring(0, str.indexOf(TIMESTAMP));
                            afterStr = str.substring(str.indexOf(TIMESTAMP), str.length());
                        }
                        String lastStr = afterStr.substring(afterStr.indexOf("\n") + 1, afterStr.length());
                        String finalStr = aheadStr + lastStr;
                        compareB.add(finalStr);
                    }

                    // The first maxEntries entries are compared in order, after their timestamp
                    // lines are removed.
                    if (!Arrays.equals(compareA.toArray(), compareB.toArray())) {
                        return false;
                    }
                } else {
                    log.debug("usDataA or userDataBmay not have the column(field) :" + column);
                    return false;
                }
            }
        }
        return true;
    }
}
