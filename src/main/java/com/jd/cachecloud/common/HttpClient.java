/*
 * Sends one GET or POST per call over HttpURLConnection and returns the status code with the body
 * as UTF-8 text. A RequestOption, built with get() or post() and chained setters, supplies the
 * method, the query parameters and the JSON body. text() resolves the URL against the optional
 * endpoint, applies the timeouts and user agent, and wraps the outcome in a Response whose helpers
 * classify the code. The setters change fields that later calls read, and nothing here
 * synchronizes them.
 */
package com.jd.cachecloud.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 简单的HTTP客户端(HttpURLConnection): GET带查询参数，POST带JSON体，返回文本应答（非2xx时为错误体）
 */
public class HttpClient {

    private final String endpoint;
    /**
     * Milliseconds, applied to each connection: 10 s read and 3 s connect unless set.
     */
    private int readTimeout = 10000;
    private int connectTimeout = 3000;
    private String userAgent = "jimdb-client";

    public HttpClient() {
        this(null);
    }

    /**
     * @param endpoint 以"/"开头的相对路径拼接在它后面
     */
    public HttpClient(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public Response<String> text(String urlOrPath, RequestOption option) throws IOException {
        String url = (endpoint != null && urlOrPath.startsWith("/")) ? endpoint + urlOrPath : urlOrPath;
        String query = option.query();
        // Parameters are appended only for GET, and a URL that already has a query gets & instead
        // of ?. For example, /ping?x=1 with node=/cfs/demo becomes /ping?x=1&node=%2Fcfs%2Fdemo.
        if (!option.post && !query.isEmpty()) {
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestProperty("User-Agent", userAgent);
            conn.setRequestMethod(option.post ? "POST" : "GET");
            if (option.post) {
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                conn.setDoOutput(true);
                // The body must be written before getResponseCode, which completes the request and
                // reads the status.
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(option.json.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            // Codes from 400 up read the error stream and all others the normal stream; a missing
            // error stream gives a null body rather than an exception.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            return new Response<String>(code, in == null ? null : read(in));
        } finally {
            // disconnect in finally runs after a response and after any IOException.
            conn.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads to the end of the stream and decodes the bytes only once at the end, so a
            // multi-byte character split across reads stays intact.
            while ((n = input.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public static class RequestOption {
        private final boolean post;
        private final Map<String, String> parameters = new LinkedHashMap<String, String>();
        private String json;

        private RequestOption(boolean post) {
            this.post = post;
        }

        public static RequestOption get() {
            return new RequestOption(false);
        }

        public static RequestOption post() {
            return new RequestOption(true);
        }

        /**
         * A repeated name replaces the earlier value, and LinkedHashMap keeps the first insertion
         * order in the query.
         */
        public RequestOption addParameter(String name, String value) {
            parameters.put(name, value);
            return this;
        }

        public RequestOption withJson(String json) {
            this.json = json;
            return this;
        }

        private String query() throws IOException {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : parameters.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Names and values are URL-encoded as UTF-8, and a null value becomes empty text:
                // a=1 and b="x y" give a=1&b=x+y.
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            return sb.toString();
        }
    }

    public static class Response<T> {
        private final int httpCode;
        private final T body;

        public Response(int httpCode, T body) {
            this.httpCode = httpCode;
            this.body = body;
        }

        /**
         * ok is true only for 200, success for any 2xx, and notModified for 304.
         */
        public boolean ok() {
            return httpCode == HttpURLConnection.HTTP_OK;
        }

        public boolean success() {
            return httpCode >= 200 && httpCode < 300;
        }

        public boolean notModified() {
            return httpCode == HttpURLConnection.HTTP_NOT_MODIFIED;
        }

        public T getBody() {
            return body;
        }

        public int getHttpCode() {
            return httpCode;
        }
    }
}
