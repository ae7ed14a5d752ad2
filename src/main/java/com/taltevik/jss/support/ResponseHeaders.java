/*
 * Collects presigned-URL response overrides under their response-* parameter names, and each
 * setter replaces any earlier value for its name.
 */
package com.taltevik.jss.support;

import java.util.HashMap;
import java.util.Map;

/**
 * Response header overrides of a presigned URL, as request parameters.
 */
public class ResponseHeaders {

    private final Map<String, String> headers = new HashMap<String, String>();

    public void setContentDisposition(String contentDisposition) {
        headers.put("response-content-disposition", contentDisposition);
    }

    public void setCacheControl(String cacheControl) {
        headers.put("response-cache-control", cacheControl);
    }

    public void setContentType(String contentType) {
        headers.put("response-content-type", contentType);
    }

    public void setContentLanguage(String contentLanguage) {
        headers.put("response-content-language", contentLanguage);
    }

    public void setContentEncoding(String contentEncoding) {
        headers.put("response-content-encoding", contentEncoding);
    }

    public Map<String, String> toMap() {
        // Returns a copy, so changing the result does not change this object and later setters do
        // not change the result.
        return new HashMap<String, String>(headers);
    }
}
