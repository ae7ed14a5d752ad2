/*
 * Holds one data-type registration: a field name, type, subtype and proto class name. On the
 * registry instance returned by RegDataTypeManager, it also holds a columnMap of such
 * registrations keyed by column or subtype. The lookup and update methods each take the map owner
 * as an argument rather than using this, so callers such as ConvertInfoUtil pass the registry
 * itself. GetByField and UpdateColumnMap also read the registry directly. setTimestamp is a
 * standalone reflection helper that writes a long into a protobuf message.
 */
package com.jd.zeus.convert.model;

import com.google.protobuf.Message;
import com.jd.zeus.convert.util.RegDataTypeManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

/**
 * 数据类型映射公共类
 */
public class ConvertInfo<T> {

    /**
     * Name of the UserDataProto field that receives messages for this registration;
     * ConvertInfoUtil matches it against the proto descriptor's field names.
     */
    public String fieldName;

    /**
     * Compared with the type string of lookup and set request entries.
     */
    public String type;

    /**
     * Compared with the subtype string of request entries, which is also the key this registration
     * is stored under.
     */
    public String subType;

    public String col;

    /**
     * Fully qualified class name loaded with Class.forName; ConvertInfoUtil calls its static
     * parseFrom(byte[]) and its toByteArray reflectively.
     */
    public String protoName;

    private Map<String, ConvertInfo<T>> fieldMap;

    /**
     * Keyed by subtype (column) string and filled on the registry instance; whether it is null
     * decides which form toString prints.
     */
    private Map<String, ConvertInfo<T>> columnMap;

    private static Logger log = Logger.getLogger(ConvertInfo.class);

    public String getFieldName() {
        return fieldName;
    }

    /**
     * Scans the fields declared directly on the message's runtime class and writes timestamp into
     * any member named timestamp_, the member protobuf-java generated classes use for a field
     * called timestamp. A message without it is left unchanged, and setLong throws
     * IllegalArgumentException if the member is not a long. The write bypasses the builder, so an
     * already built message changes in place.
     */
    public void setTimestamp(Message message, long timestamp) throws IllegalAccessException {
        Field[] fields = message.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            String name = fields[i].getName();
            if (name.equals("timestamp_")) {
                fields[i].setAccessible(true);
                fields[i].setLong(message, timestamp);
            }
        }
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public Map<String, ConvertInfo<T>> getFieldMap() {
        return fieldMap;
    }

    public void setFieldMap(Map<String, ConvertInfo<T>> fieldMap) {
        this.fieldMap = fieldMap;
    }

    public Map<String, ConvertInfo<T>> getColumnMap() {
        return columnMap;
    }

    public void setColumnMap(Map<String, ConvertInfo<T>> columnMap) {
        this.columnMap = columnMap;
    }

    public String getCol() {
        return col;
    }

    public void setCol(String col) {
        this.col = col;
    }

    public String getProtoName() {
        return protoName;
    }

    public void setProtoName(String protoName) {
        this.protoName = protoName;
    }

    public ConvertInfo() {
    }

    public ConvertInfo(String fieldName, String type, String subType, String protoName) {
        this.fieldName = fieldName;
        this.type = type;
        this.subType = subType;
        this.protoName = protoName;
    }

    public static ConvertInfo InitializeUDPMappings() {
        return RegDataTypeManager.getConvertInfoInstance();
    }

    //先初始化，在在更新。
    public boolean UpdateUDPColumnMap(String oldColumn, String newColumn, ConvertInfo convertInfo) {
        InitializeUDPMappings();
        return this.UpdateColumnMap(oldColumn, newColumn, convertInfo);
    }

    //先初始化，再反注册
    public boolean UnregisterUDPColumn(String column, ConvertInfo convertInfo) {
        InitializeUDPMappings();
        return this.UnregisterColumn(column, convertInfo);
    }


    /**
     * 反注册字段
     *
     * @param column
     */
    public boolean UnregisterColumn(String column, ConvertInfo convertInfo) {
        // Returns true whenever column was present, since removing a key can only shrink the map.
        // An absent column is logged and yields false without touching the map, and a null column
        // map throws NullPointerException.
        int size = convertInfo.getColumnMap().size();
        if (convertInfo.getColumnMap().containsKey(column)) {
            convertInfo.getColumnMap().remove(column);
            int removeSize = convertInfo.getColumnMap().size();
            return size >= removeSize;
        } else {
            log.debug(" Check your column is registered ");
            return false;
        }
    }


    /**
     * Looks up the registration stored under columnSubType and returns its field name only if its
     * own type and subType also equal the arguments; e.g. a registration under key "s1" with type
     * "t" answers ("t","s1") but not ("u","s1").
     */
    public String UDPFiledName(String columnType, String columnSubType, ConvertInfo convertInfo) {
        ConvertInfo convertInfoT = (ConvertInfo) convertInfo.getColumnMap().get(columnSubType);

        if (convertInfoT != null && convertInfoT.getType().equals(columnType) && convertInfoT.getSubType().equals(columnSubType)) {
            return convertInfoT.getFieldName();
        } else {
            return null;
        }
    }

    /**
     * 更新字段名称
     *
     * @param oldColumn
     * @param newColumn
     * @return
     */
    public boolean UpdateColumnMap(String oldColumn, String newColumn, ConvertInfo convertInfo) {
        Map<String, ConvertInfo<T>> colMap = convertInfo.getColumnMap();
        if (!colMap.containsKey(oldColumn)) {
            log.debug(" Check your column is registered ");
            return false;
        }
        // Moves the registration: it is re-inserted under newColumn before the old key is dropped,
        // replacing any registration already under newColumn. Example: {a→X} with old a and new b
        // becomes {b→X}.
        colMap.put(newColumn, colMap.get(oldColumn));
        colMap.remove(oldColumn);
        // Points this instance at the same map object, so this and convertInfo now share one map.
        this.setColumnMap(colMap);

        // The result checks the registry instance for the removed key and this for the new one, so
        // it is true when convertInfo is the registry or shares its map.
        return RegDataTypeManager.getConvertInfoInstance().getColumnMap().containsKey(oldColumn) == false
                && this.getColumnMap().containsKey(newColumn) == true;
    }

    public List<ConvertInfo> GetByField(String field, ConvertInfo convertInfo) {
        List<ConvertInfo> results = new ArrayList<ConvertInfo>();

        // Returns null, not an empty list, when the passed map is null or empty; only that map is
        // checked, while the search below always runs over the registry's map.
        if (convertInfo.getColumnMap() == null || convertInfo.getColumnMap().size() <= 0) {
            return null;
        }

        ConvertInfo<T> convertInfoT = RegDataTypeManager.getConvertInfoInstance();

        // Collects every registration whose fieldName equals field; several subtypes may share one
        // field, so the list may hold several entries or none.
        for (Map.Entry<String, ConvertInfo<T>> convertInfoMap : convertInfoT.getColumnMap().entrySet()) {
            String convertInfofield = convertInfoMap.getValue().getFieldName();
            if (field.equals(convertInfofield)) {
                results.add(convertInfoMap.getValue());
            }
        }
        return results;
    }

    /**
     * 通过type、subType 获取 ConvertInfo
     *
     * @param type
     * @param subType
     * @return
     */
    public ConvertInfo getByColumn(String type, String subType, ConvertInfo convertInfo) {
        Map<String, ConvertInfo> colMap = convertInfo.getColumnMap();
        if (colMap == null || colMap.size() == 0) {
            return null;
        }
        // Linear scan in which the first registration matching both type and subType in map
        // iteration order wins; a null or empty map gives null.
        for (Map.Entry<String, ConvertInfo> convertInfoMap : colMap.entrySet()) {
            String convertInfoType = convertInfoMap.getValue().getType();
            String convertInfoSubtype = convertInfoMap.getValue().getSubType();
            if (type.equals(convertInfoType) && subType.equals(convertInfoSubtype)) {
                return convertInfoMap.getValue();
            }

        }

        return null;
    }

    /**
     * 通过type 获取 ConvertInfo
     *
     * @param type
     * @return
     */
    public ConvertInfo getByType(String type, ConvertInfo convertInfo) {
        ConvertInfo convertI;
        String typeName;
        Map<String, ConvertInfo> colMap = convertInfo.getColumnMap();
        // Returns the first registration of the given type in iteration order. A registration with
        // a null type, or a null map, throws NullPointerException here.
        for (Object s : colMap.values()) {
            convertI = (ConvertInfo) s;
            typeName = convertI.getType();
            if (typeName.equals(type)) {
                return convertI;
            }
        }
        return null;
    }

    public ConvertInfo getByColumnOrSubtype(String colOrSubtype, ConvertInfo convertInfo) {
        // Direct key lookup, so colOrSubtype must equal the map key exactly; unlike getByColumn,
        // the stored type is not checked.
        ConvertInfo convertInfoBySub = (ConvertInfo) convertInfo.getColumnMap().get(colOrSubtype);
        if (convertInfoBySub != null) {
            return convertInfoBySub;
        }
        return null;
    }


    // a registration as in datatype.properties; the registry (InitializeUDPMappings) as its registrations
    @Override
    public String toString() {
        // Example: a registration with fieldName f, type t, protoName p and subType s prints
        // "f,t,p,s"; a registry holding two such prints "[f1,t,p1,s1;f2,t,p2,s2]".
        return columnMap == null ? fieldName + "," + type + "," + protoName + "," + subType
                : columnMap.values().stream().map(String::valueOf).collect(Collectors.joining(";", "[", "]"));
    }

    public static void main(String[] args) {


        // Loads the registry through RegDataTypeManager and logs it through toString.
        ConvertInfo convert = RegDataTypeManager.getConvertInfoInstance();
        log.info(convert);


    }

}
