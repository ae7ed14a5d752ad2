package com.taltevik.jss.http;

/**
 * HTTP method of a signed request.
 */
public enum Method {
    /**
     * The only HTTP method this enum offers for signed requests.
     */
    GET
}
