/*
 * Converts between loosely typed Java values, protobuf descriptors and bytes by using
 * DynamicMessage, so no generated message class is needed at the call site. A caller usually loads
 * descriptors by outer class name with protoToDescriptor, picks one by message name, and fills a
 * builder from a field-name map with descriptorToBuilds. The builder is then turned into bytes
 * with serializeProto or read back as strings with getFiledValueFromBuilder. The deserialize
 * methods parse bytes with a descriptor and merge the result into a caller-supplied builder.
 */
package com.jd.zeus.convert.util;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.EnumDescriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Descriptors.FieldDescriptor.Type;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.DynamicMessage.Builder;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class ConvertProtoUtil {

    private static final Logger log = Logger.getLogger(ConvertProtoUtil.class.toString());

    /**
     * 根据protobuf外部类的类名，把其中所有message（含嵌套message）的descriptor按名称放入map
     *
     * @param className protobuf生成的外部类的类名
     */
    public static Map<String,Descriptor> protoToDescriptor(String className) throws Exception {
        // Keys are short message names, not full names. With an outer message Order holding a
        // nested Item, the keys are "Order" and "Item". Two messages with the same short name
        // share one key, and the one put last wins.
        Map<String,Descriptor> allMessageToObject = new HashMap<String, Descriptor>();
        // The class must be on the classpath and have a static no-argument getDescriptor method
        // that returns a FileDescriptor. A missing class, a missing method or another return type
        // surfaces as the declared Exception.
        Class<?> fileDescriptorClass = Class.forName(className);
        //静态调用方法，第一个参数设置为null
        FileDescriptor fileDescriptor = (FileDescriptor) fileDescriptorClass.getMethod("getDescriptor").invoke(null);
        List<Descriptor> list = fileDescriptor.getMessageTypes();
        for (Descriptor descriptor: list
             ) {
            String messageName = descriptor.getName();
            allMessageToObject.put(messageName,descriptor);
            // Only one level of nesting is walked, so a message nested inside Item is not added to
            // the map.
            List<Descriptor> nestedList = descriptor.getNestedTypes();
            for (Descriptor nestDescriptor:nestedList
                 ) {
                String nestName = nestDescriptor.getName();
                allMessageToObject.put(nestName,nestDescriptor);
            }
        }
        return allMessageToObject;
    }

    /**
     * 根据传入的desc和map给desc的fields赋值,最后得到一个builder
     *
     * @param descriptor
     * @param valueMap 字段名到值的映射
     */
    public static Builder descriptorToBuilds(Descriptor descriptor, Map<String, Object> valueMap) throws Exception {

        // The builder starts empty. Only fields whose names appear in valueMap are touched, and a
        // null valueMap leaves every field unset.
        DynamicMessage.Builder builder = DynamicMessage.newBuilder(descriptor);

        List<FieldDescriptor> fields = descriptor.getFields();

        log.info("**********开始给descriptor对象赋值***************");
        for (FieldDescriptor field : fields) {

            Type type = field.getType();
            // This is the protobuf JavaType constant name, such as INT, LONG, FLOAT, DOUBLE,
            // BOOLEAN, STRING, BYTE_STRING, ENUM or MESSAGE, and it selects the branch below.
            String typeName = type.getJavaType().name();
            String fieldName = field.getName();

            log.info("current field info : [typeName] is " + typeName + ",[fieldName] is " + fieldName);
            if (valueMap != null && valueMap.containsKey(fieldName)) {
                //给属性设置值
                Object rawValue = valueMap.get(fieldName);
                // A repeated field whose value is a List gives one loop pass per element. Any
                // other value is wrapped as a one-element list, so a singular field runs the loop
                // once and a repeated field given a lone value gets one element.
                List<?> items = (field.isRepeated() && rawValue instanceof List) ? (List<?>) rawValue : Collections.singletonList(rawValue);
                for (Object item : items) {
                if(typeName.equalsIgnoreCase("INT") && !field.isRepeated()){
                    // Values are converted from their toString form. For example, "12" gives 12,
                    // while "abc" throws NumberFormatException out of the whole method.
                    builder.setField(field, Integer.parseInt(valueMap.get(fieldName).toString()));
                }else if(typeName.equalsIgnoreCase("INT") && field.isRepeated()){
                    // addRepeatedField appends, so repeated fields keep the list order. Values
                    // already in the builder are kept in front of the new ones.
                    builder.addRepeatedField(field, Integer.parseInt(item.toString()) );
                }else if(typeName.equalsIgnoreCase("STRING") && !field.isRepeated()){
                    builder.setField(field, String.valueOf(valueMap.get(fieldName)));
                }else if(typeName.equalsIgnoreCase("STRING") && field.isRepeated()){
                    builder.addRepeatedField(field, String.valueOf(item));
                }else if(typeName.equalsIgnoreCase("LONG") && !field.isRepeated()){
                    builder.setField(field, Long.parseLong(valueMap.get(fieldName).toString()));
                }else if(typeName.equalsIgnoreCase("LONG") && field.isRepeated()){
                    builder.addRepeatedField(field, Long.parseLong(item.toString()) );
                }else if(typeName.equalsIgnoreCase("FLOAT") && !field.isRepeated()){
                    builder.setField(field, Float.parseFloat(valueMap.get(fieldName).toString()));
                }else if(typeName.equalsIgnoreCase("FLOAT") && field.isRepeated()){
                    builder.addRepeatedField(field, Float.parseFloat(item.toString()) );
                }else if(typeName.equalsIgnoreCase("BOOLEAN") && !field.isRepeated()){
                    // parseBoolean yields true only for "true" in any letter case. Any other text,
                    // such as "1" or "yes", yields false.
                    builder.setField(field, Boolean.parseBoolean(valueMap.get(fieldName).toString()));
                }else if(typeName.equalsIgnoreCase("BOOLEAN") && field.isRepeated()){
                    builder.addRepeatedField(field, Boolean.parseBoolean(item.toString()) );
                }else if(typeName.equalsIgnoreCase("DOUBLE") && !field.isRepeated()){
                    builder.setField(field, Double.parseDouble(valueMap.get(fieldName).toString()));
                }else if(typeName.equalsIgnoreCase("DOUBLE") && field.isRepeated()){
                    builder.addRepeatedField(field, Double.parseDouble(item.toString()) );
                }else if(typeName.equalsIgnoreCase("ENUM") && !field.isRepeated()){
                    EnumDescriptor enumType = field.getEnumType();
                    // Enum values are matched by their declared constant name, not by number, so
                    // the map must hold a name such as "RED".
                    builder.setField(field, enumType.findValueByName(valueMap.get(fieldName).toString()) );
                }else if(typeName.equalsIgnoreCase("ENUM") && field.isRepeated()){
                    EnumDescriptor enumType = field.getEnumType();
                    builder.addRepeatedField(field, enumType.findValueByName(item.toString()) );
                }else if(typeName.equalsIgnoreCase("MESSAGE") && !field.isRepeated()){
                    // A message-typed field expects the nested message already serialized to a
                    // byte array. The bytes are parsed with the field's own message descriptor,
                    // and any other object type fails the cast.
                    byte[] value = (byte[]) valueMap.get(fieldName);
                    DynamicMessage proto = DynamicMessage.parseFrom(field.getMessageType(), value);
                    builder.setField(field,proto);
                }else if(typeName.equalsIgnoreCase("MESSAGE") && field.isRepeated()){
                    byte[] value = (byte[]) item;
                    DynamicMessage proto = DynamicMessage.parseFrom(field.getMessageType(), value);
                    builder.addRepeatedField(field,proto);
                }else if(typeName.equalsIgnoreCase("BYTE_STRING") && !field.isRepeated()){
                    // Bytes fields also expect a raw byte array, which is copied into an immutable
                    // ByteString.
                    builder.setField(field, ByteString.copyFrom((byte[]) valueMap.get(fieldName)));
                }else if(typeName.equalsIgnoreCase("BYTE_STRING") && field.isRepeated()){
                    builder.addRepeatedField(field, ByteString.copyFrom((byte[]) item));
                }
                }



            }

        }

        return builder;

    }

    private void checkFieldType(FieldDescriptor field){

        if(field.isRepeated()){

        }

    }

    /**
     * 传入builder，拿到descriptor中的field的值
     *
     * @param builder
     * @param descriptor descriptor只是为了帮助获取field的所有属性
     * @return 字段全名到字段值的映射
     */
    public static Map<String, String> getFiledValueFromBuilder(Builder builder, Descriptor descriptor) {
        // Keys are full field names, such as "pkg.Order.id". Each value is the toString of
        // getField, so an unset singular field reports its default value, such as "0" or an empty
        // string, and a repeated field reports its list form.
        Map<String, String> mapFiledValue = new HashMap<String, String>();
        List<FieldDescriptor> fields = descriptor.getFields();
        for (FieldDescriptor f : fields) {
            String key = f.getFullName();
            String value = builder.getField(f).toString();
            mapFiledValue.put(key, value);
        }

        return mapFiledValue;
    }

    /**
     * 序列化一个protobuf，传入一个builder
     *
     * @param builder
     * @return 序列化后的字节
     */
    public static byte[] serializeProto(DynamicMessage.Builder builder) {

        // build checks the builder before encoding, so a missing required field throws instead of
        // producing bytes.
        return builder.build().toByteArray();
    }

    /**
     * 反序列化二进制到descriptor 类型数据 传入一个descriptor和反序列化的字节result
     * @param descriptor
     * @param result
     * @param builder
     * @throws InvalidProtocolBufferException
     */
    public static Descriptor deserializeProto(Descriptor descriptor,
                                              byte[] result, DynamicMessage.Builder builder) throws InvalidProtocolBufferException {
        Descriptor descriptorDes = null;
        // The built message is discarded, but the build call still checks the builder first, so a
        // builder missing required fields throws before any parsing.
        builder.build();
        DynamicMessage fDyna;

        fDyna = DynamicMessage.parseFrom(descriptor, result);
        // mergeFrom overwrites singular fields that are set in the parsed bytes and appends
        // repeated ones, so earlier contents of the caller's builder can survive the merge.
        builder.mergeFrom(fDyna);
        // The parsed message was created from the descriptor argument, so the returned descriptor
        // is the one passed in.
        descriptorDes = fDyna.getDescriptorForType();


        return descriptorDes;

    }

    /**
     * 反序列化二进制到descriptor 类型数据，并打印builder中各字段的值
     * @param descriptor
     * @param result
     * @param builder
     * @throws Exception
     */
    public static Descriptor deserializeProtoFromString(Descriptor descriptor, byte[] result,
                                                        DynamicMessage.Builder builder) throws Exception {

        // This works like deserializeProto and adds a print to standard output of each top-level
        // field as "fullName===value", read from the merged builder.
        builder.build();
        DynamicMessage fDyna;

        fDyna = DynamicMessage.parseFrom(descriptor, result);
        builder.mergeFrom(fDyna);
        Descriptor des = fDyna.getDescriptorForType();
        List<FieldDescriptor> fields = des.getFields();

        for (FieldDescriptor f : fields) {
            String key = f.getFullName();
            String value = builder.getField(f).toString();
            System.out.println(key + "===" + value);
        }

        return fDyna.getDescriptorForType();

    }


}
