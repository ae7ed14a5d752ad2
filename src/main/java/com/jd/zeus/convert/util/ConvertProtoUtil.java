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
        Map<String,Descriptor> allMessageToObject = new HashMap<String, Descriptor>();
        Class<?> fileDescriptorClass = Class.forName(className);
        //静态调用方法，第一个参数设置为null
        FileDescriptor fileDescriptor = (FileDescriptor) fileDescriptorClass.getMethod("getDescriptor").invoke(null);
        List<Descriptor> list = fileDescriptor.getMessageTypes();
        for (Descriptor descriptor: list
             ) {
            String messageName = descriptor.getName();
            allMessageToObject.put(messageName,descriptor);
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

        DynamicMessage.Builder builder = DynamicMessage.newBuilder(descriptor);

        List<FieldDescriptor> files = descriptor.getFields();

        log.info("**********开始给descriptor对象赋值***************");
        for (FieldDescriptor filed : files) {

            Type type = filed.getType();
            String typeName = type.getJavaType().name();
            String filedName = filed.getName();

            log.info("current field info : [typeName] is " + typeName + ",[fieldName] is " + filedName);
            if (valueMap != null && valueMap.containsKey(filedName)) {
                //给属性设置值
                Object rawValue = valueMap.get(filedName);
                List<?> items = (filed.isRepeated() && rawValue instanceof List) ? (List<?>) rawValue : Collections.singletonList(rawValue);
                for (Object item : items) {
                if(typeName.equalsIgnoreCase("INT") && !filed.isRepeated()){
                    builder.setField(filed, Integer.parseInt(valueMap.get(filedName).toString()));
                }else if(typeName.equalsIgnoreCase("INT") && filed.isRepeated()){
                    builder.addRepeatedField(filed, Integer.parseInt(item.toString()) );
                }else if(typeName.equalsIgnoreCase("STRING") && !filed.isRepeated()){
                    builder.setField(filed, String.valueOf(valueMap.get(filedName)));
                }else if(typeName.equalsIgnoreCase("STRING") && filed.isRepeated()){
                    builder.addRepeatedField(filed, String.valueOf(item));
                }else if(typeName.equalsIgnoreCase("LONG") && !filed.isRepeated()){
                    builder.setField(filed, Long.parseLong(valueMap.get(filedName).toString()));
                }else if(typeName.equalsIgnoreCase("LONG") && filed.isRepeated()){
                    builder.addRepeatedField(filed, Long.parseLong(item.toString()) );
                }else if(typeName.equalsIgnoreCase("FLOAT") && !filed.isRepeated()){
                    builder.setField(filed, Float.parseFloat(valueMap.get(filedName).toString()));
                }else if(typeName.equalsIgnoreCase("FLOAT") && filed.isRepeated()){
                    builder.addRepeatedField(filed, Float.parseFloat(item.toString()) );
                }else if(typeName.equalsIgnoreCase("BOOLEAN") && !filed.isRepeated()){
                    builder.setField(filed, Boolean.parseBoolean(valueMap.get(filedName).toString()));
                }else if(typeName.equalsIgnoreCase("BOOLEAN") && filed.isRepeated()){
                    builder.addRepeatedField(filed, Boolean.parseBoolean(item.toString()) );
                }else if(typeName.equalsIgnoreCase("DOUBLE") && !filed.isRepeated()){
                    builder.setField(filed, Double.parseDouble(valueMap.get(filedName).toString()));
                }else if(typeName.equalsIgnoreCase("DOUBLE") && filed.isRepeated()){
                    builder.addRepeatedField(filed, Double.parseDouble(item.toString()) );
                }else if(typeName.equalsIgnoreCase("ENUM") && !filed.isRepeated()){
                    EnumDescriptor enumss = filed.getEnumType();
                    builder.setField(filed, enumss.findValueByName(valueMap.get(filedName).toString()) );
                }else if(typeName.equalsIgnoreCase("ENUM") && filed.isRepeated()){
                    EnumDescriptor enumss = filed.getEnumType();
                    builder.addRepeatedField(filed, enumss.findValueByName(item.toString()) );
                }else if(typeName.equalsIgnoreCase("MESSAGE") && !filed.isRepeated()){
                    byte[] value = (byte[]) valueMap.get(filedName);
                    DynamicMessage proto = DynamicMessage.parseFrom(filed.getMessageType(), value);
                    builder.setField(filed,proto);
                }else if(typeName.equalsIgnoreCase("MESSAGE") && filed.isRepeated()){
                    byte[] value = (byte[]) item;
                    DynamicMessage proto = DynamicMessage.parseFrom(filed.getMessageType(), value);
                    builder.addRepeatedField(filed,proto);
                }else if(typeName.equalsIgnoreCase("BYTE_STRING") && !filed.isRepeated()){
                    builder.setField(filed, ByteString.copyFrom((byte[]) valueMap.get(filedName)));
                }else if(typeName.equalsIgnoreCase("BYTE_STRING") && filed.isRepeated()){
                    builder.addRepeatedField(filed, ByteString.copyFrom((byte[]) item));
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
        builder.build();
        DynamicMessage fDyna;

        fDyna = DynamicMessage.parseFrom(descriptor, result);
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

        builder.build();
        DynamicMessage fDyna;

        fDyna = DynamicMessage.parseFrom(descriptor, result);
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
