package com.jd.cachecloud.common;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 基于HttpURLConnection的简单HTTP客户端，请求路径拼接在endpoint之后
 *
 */
public class HttpClient {

    private final String endpoint;
    private int readTimeout = 6000;
    private int connectTimeout = 6000;

    public HttpClient(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /**
     * 发送请求，响应体按UTF-8文本读取（非2xx时为错误体）
     */
    public Response<String> text(String path, RequestOption option) throws IOException {
        StringBuilder url = new StringBuilder(endpoint).append(path);
        char sep = path.indexOf('?') < 0 ? '?' : '&';
        for (Map.Entry<String, String> e : option.parameters.entrySet()) {
            url.append(sep).append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
            sep = '&';
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
        try {
            conn.setRequestMethod(option.method);
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            String body = null;
            if (in != null) {
                try (InputStream stream = in) {
                    body = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            return new Response<>(code, body);
        } finally {
            conn.disconnect();
        }
    }

    public static class RequestOption {

        private final String method;
        private final Map<String, String> parameters = new LinkedHashMap<>();

        private RequestOption(String method) {
            this.method = method;
        }

        public static RequestOption get() {
            return new RequestOption("GET");
        }

        public RequestOption addParameter(String name, String value) {
            parameters.put(name, value);
            return this;
        }
    }

    public static class Response<T> {

        private final int httpCode;
        private final T body;

        Response(int httpCode, T body) {
            this.httpCode = httpCode;
            this.body = body;
        }

        public boolean ok() {
            return httpCode == HttpURLConnection.HTTP_OK;
        }

        public boolean notModified() {
            return httpCode == HttpURLConnection.HTTP_NOT_MODIFIED;
        }

        public T getBody() {
            return body;
        }
    }
}
