/*
 * Holds the details returned for one client id and user pair by the lookup in JDQInfos. The
 * constructor sets every field once, and no method changes them afterwards. JDQClientUtils reads
 * the broker list, the auth and SDK flags, the client type and the group id to build Kafka
 * properties.
 */
package com.jd.bdp.jdq;

public class JDQClientInfo {

    private String clientId;

    private String user;

    private String topic;

    private String brokerList;

    /**
     * True only when the lookup response's ifAuth value was exactly "1"; JDQClientUtils then picks
     * SASL_PLAINTEXT instead of PLAINTEXT.
     */
    private boolean isAuth;

    private boolean isUseSdk;

    /**
     * Raw type string from the lookup; the value "2" marks a consumer, which makes JDQClientUtils
     * add group.id.
     */
    private String clienttype;

    private String groupId;

    private String clusterName;

    private String clusterId;

    public JDQClientInfo(final String clientId, final String user, final String topic, final String brokerList,
                         final boolean isAuth, boolean isUseSdk, final String clienttype, String groupId, String clusterName, String clusterId) {
        super();
        this.clientId = clientId;
        this.user = user;
        this.topic = topic;
        this.brokerList = brokerList;
        this.isAuth = isAuth;
        this.isUseSdk = isUseSdk;
        this.clienttype = clienttype;
        this.groupId = groupId;
        this.clusterName = clusterName;
        this.clusterId = clusterId;
    }

    public String getClientId() {
        return this.clientId;
    }

    public String getUser() {
        return this.user;
    }

    public String getTopic() {
        return this.topic;
    }

    public String getBrokerList() {
        return this.brokerList;
    }

    public boolean isAuth() {
        return this.isAuth;
    }

    public boolean isUseSdk() {
        return isUseSdk;
    }

    public String getClienttype() {
        return clienttype;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getClusterName() {
        return clusterName;
    }


    public String getClusterId() {
        return clusterId;
    }
}
