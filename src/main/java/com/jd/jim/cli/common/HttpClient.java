package com.jd.jim.cli.common;

/**
 * jimdb客户端用的HTTP客户端，即cachecloud的HttpClient
 */
public class HttpClient extends com.jd.cachecloud.common.HttpClient {

    public HttpClient() {
    }

    /**
     * @param endpoint 以"/"开头的相对路径拼接在它后面
     */
    public HttpClient(String endpoint) {
        super(endpoint);
    }
}
