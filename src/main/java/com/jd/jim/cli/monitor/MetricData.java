/*
 * Payload sent to the collector for one client and one minute: identifying fields plus a map from
 * command name to its CommandStat. The send task turns it into JSON with fastjson.
 */
package com.jd.jim.cli.monitor;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

class MetricData implements Serializable {

    private static final long serialVersionUID = 2287042399982847230L;

    private String minuteKey;

    private String clientId;

    private long collectTime;

    private ConcurrentHashMap<String, CommandStat> data;

    private String ip;

    private long spaceId;

    /**
     * Starts with an empty concurrent map so that isEmpty and getData work before setData is
     * called.
     */
    public MetricData() {
        data = new ConcurrentHashMap<String, CommandStat>();
    }

    /**
     * spaceId must not be null, because it is unboxed into a primitive long.
     */
    public MetricData(String clientId, String ip, Long spaceId){
        this();
        this.clientId = clientId;
        this.ip = ip;
        this.spaceId = spaceId;
    }

    public String getMinuteKey() {
        return minuteKey;
    }

    /**
     * Setting the minute key also derives collectTime from it through DateUtils, so the two fields
     * always describe the same minute.
     */
    public void setMinuteKey(String minuteKey) {
        this.minuteKey = minuteKey;
        this.setCollectTime(DateUtils.minuteStrToTimestamp(minuteKey));
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public long getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }

    public ConcurrentHashMap<String, CommandStat> getData() {
        return data;
    }

    public void setData(ConcurrentHashMap<String, CommandStat> data) {
        this.data = data;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public long getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(long spaceId) {
        this.spaceId = spaceId;
    }

    /**
     * Left out of the JSON so no extra property is sent; the sender uses it to skip minutes in
     * which no command was recorded.
     */
    @JSONField(serialize = false)
    public boolean isEmpty() {
        return data.isEmpty();
    }
}
