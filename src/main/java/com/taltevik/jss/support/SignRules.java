/*
 * Bundles an expiry time, an HTTP method (GET by default) and a ResponseHeaders object. The
 * constructors chain down to the DateTime one, so the no-argument form expires 60 seconds after
 * creation. The with methods write into the held ResponseHeaders and return this for chaining, and
 * getResponseMap exposes that object's map.
 */
package com.taltevik.jss.support;

import com.taltevik.jss.http.Method;

import java.util.Map;

import org.joda.time.DateTime;

public class SignRules {

    private ResponseHeaders responseHeaders;
    private DateTime express;
    private Method method;

    public SignRules() {
        this(60);
    }

    public SignRules(int seconds) {
        // Expiry is fixed when the object is built, not when it is used; a default rule created
        // and then held for 90 seconds is already 30 seconds past its time.
        this(new DateTime().plusSeconds(seconds));
    }

    public SignRules(DateTime express) {
        responseHeaders = new ResponseHeaders();
        method = Method.GET;
        this.express = express;
    }

    public ResponseHeaders getResponseHeaders() {
        return responseHeaders;
    }

    /**
     * Later with calls and getResponseMap use the new object; passing null makes all of them throw
     * NullPointerException.
     */
    public void setResponseHeaders(ResponseHeaders responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    public DateTime getExpress() {
        return express;
    }

    public void setExpress(DateTime express) {
        this.express = express;
    }

    public void setExpress(int seconds) {
        // Counted from this call rather than from construction, and measured on the JVM clock in
        // the default time zone.
        this.express = new DateTime().plusSeconds(seconds);
    }

    public SignRules withFileName(String fileName) {
        responseHeaders.setContentDisposition(fileName);
        return this;
    }

    public SignRules withCacheControl(String cacheControl) {
        responseHeaders.setCacheControl(cacheControl);
        return this;
    }

    public SignRules withContentType(String contentType) {
        responseHeaders.setContentType(contentType);
        return this;
    }

    public SignRules withContentLanguage(String contentLanguage) {
        responseHeaders.setContentLanguage(contentLanguage);
        return this;
    }

    public SignRules withContentEncoding(String contentEncoding) {
        responseHeaders.setContentEncoding(contentEncoding);
        return this;
    }

    public SignRules withExpress(DateTime express) {
        this.setExpress(express);
        return this;
    }

    public SignRules withExpress(int seconds) {
        this.setExpress(seconds);
        return this;
    }

    public Map<String, String> getResponseMap() {
        return responseHeaders.toMap();
    }

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }
}
