package com.jd.jim.cli.clientId;

/**
 * 客户端标识
 */
public interface ClientIdentifierProvider {

    String getClientId();
}
