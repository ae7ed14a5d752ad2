/*
 * A map result with string keys and byte-array values that also carries a ServiceType, a subtype
 * string and a time-to-live. The two constructors differ only in whether the type is given as a
 * constant name or as the enum itself.
 */
package com.jd.rec.nl.service.base.quartet.domain;

import com.jd.feeder.pipeline.ServiceType;

import java.time.Duration;

public class OutputResult extends MapResult<String, byte[]> {
    ServiceType type;
    String subType;
    Duration ttl;

    public OutputResult(String executorName, String type, String subType, String key, byte[] value, Duration ttl) {
        super(executorName, key, value);
        // Enum.valueOf needs the exact constant name; an unknown name throws
        // IllegalArgumentException and a null name throws NullPointerException.
        this.type = ServiceType.valueOf(type);
        this.subType = subType;
        this.ttl = ttl;
    }

    public OutputResult(String executorName, ServiceType type, String subType, String key, byte[] value, Duration ttl) {
        super(executorName, key, value);
        this.type = type;
        this.subType = subType;
        this.ttl = ttl;
    }

    public ServiceType getType() {
        return type;
    }

    public String getSubType() {
        return subType;
    }

    public Duration getTtl() {
        return ttl;
    }

    @Override
    public boolean isFin() {
        return true;
    }

    @Override
    public String toString() {
        // The byte array is formatted with the array's default toString, so its contents do not
        // appear.
        return String.format("executor:%s, type:%s, subType:%s, key:%s, value:%s", executorName, type, subType, key, value);
    }
}
