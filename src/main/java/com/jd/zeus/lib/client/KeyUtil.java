/*
 * Converts between the text key "serviceName:id" and the UserKeyType and UserKeyProto forms. The
 * constructors only feed toString, while both parse methods work from their argument alone.
 */
package com.jd.zeus.lib.client;

import com.jd.si.zeus.UserKeyType;

import zeus.Data;

public class KeyUtil {

    private String serviceName;
    private String id;

    public KeyUtil(String serviceName,String id){
        this.serviceName = serviceName;
        this.id = id;

    }

    public KeyUtil(UserKeyType ukt){
        this.serviceName = ukt.getServiceName();
        this.id = ukt.getId();
    }

    public KeyUtil(Data.UserKeyProto proto){
        this.serviceName = proto.getServiceName();
        this.id = proto.getId();

    }

    public UserKeyType parseFromStringToUserKeyType(String key){

        // An invalid key returns null rather than throwing.
        if(!isValidate(key)){
            return null;
        }

        String[] key_array = key.split(":");
        UserKeyType u = new UserKeyType();
        u.setServiceName(key_array[0]);
        u.setId(key_array[1]);
        return u;

    }

    public Data.UserKeyProto parseFromStringToUserKeyProto(String key){

        if(!isValidate(key)){
            return null;
        }

        String[] key_array = key.split(":");
        return Data.UserKeyProto.getDefaultInstance().toBuilder().setId(key_array[1]).setServiceName(key_array[0]).build();
    }

    private boolean isValidate(String key){

        // A key is valid only when ':' is not its first character and split yields exactly two
        // parts. "svc:42" passes, while ":42", "a:b:c" and "svc:" fail, the last because split
        // drops trailing empty strings.
        if(key.indexOf(":") <= 0)
            return false;
        String[] key_array = key.split(":");


        if(key_array.length != 2)
            return false;

        return true;

    }

    @Override
    public String toString() {
        return serviceName+":"+id;
    }
}
