package com.jd.commons.soa.client;

/**
 * One server of a cluster, as its ZooKeeper node holds it in JSON:
 * {"ip":"127.0.0.1","port":9090,"protocol":"TCompactProtocol"}.
 */
public class ServerInfo {

    private String ip;
    private int port;
    /**
     * simple name of the thrift protocol class: TBinaryProtocol, TCompactProtocol or TTupleProtocol
     */
    private String protocol;

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getProtocol() {
        return protocol;
    }

    @Override
    public String toString() {
        return "[" + ip + ":" + port + " " + protocol + "]";
    }
}
