/*
 * Lists the change operations INSERT, UPDATE and DELETE, each carrying an equal string value that
 * getOperationTypeByValue matches input against.
 */
package com.jd.bdp.jrcjdq3;

import java.io.Serializable;

public enum OperationType implements Serializable {
    INSERT("INSERT"),
    UPDATE("UPDATE"),
    DELETE("DELETE");

    public final String value;

    OperationType(String value) {
        this.value = value;
    }

    /**
     * Null or blank input throws IllegalArgumentException. Otherwise the trimmed input is compared
     * ignoring case, so " update " gives UPDATE, while an unmatched value such as "MERGE" also
     * throws.
     */
    public static OperationType getOperationTypeByValue(String value){
        if(isNullOrEmptyAfterTrim(value)){
            throw new IllegalArgumentException("Value is required.");
        }
        for(OperationType operationType: ALL_OPERATION_TYPES){
            if(operationType.value.equalsIgnoreCase(value.trim())){
                return operationType;
            }
        }
        throw new IllegalArgumentException("There's no OperationType which matches the argument value["+value+"].");
    }

    /**
     * values() returns a new array on each call, so the array is cached once here.
     */
    private static final OperationType[] ALL_OPERATION_TYPES = OperationType.values();
    public static boolean isNullOrEmptyAfterTrim(String value){
        return value == null || value.trim().length() == 0;
    }

    @Override
    public final String toString() {
        return this.name()+" - "+this.value;
    }
}
