/*
 * A fixed description of one HTTP request, built through Builder: a URL, a method (GET unless
 * set), headers kept in insertion order, and an optional body. The Builder parses the URL at once
 * and turns a malformed one into an IllegalArgumentException that carries the text.
 */
package com.braletor.ads.network;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request for NetWorkTools. When the system property sdk.server is set (for example
 * http://127.0.0.1:18080), the URL's scheme, host and port are replaced by it.
 */
public class Request {

    URL url;
    private final String method;
    private final Map<String, String> headers;
    private final String body;

    private Request(Builder builder) {
        url = builder.url;
        method = builder.method;
        // The Builder's own header map is kept, not a copy, so later addHeader calls on the same
        // Builder also show up in requests already built.
        headers = builder.headers;
        body = builder.body;
    }

    public URL url() {
        return url;
    }

    public String method() {
        return method;
    }

    public Map<String, String> headers() {
        return headers;
    }

    public String body() {
        return body;
    }

    public static class Builder {
        private URL url;
        private String method = "GET";
        private final Map<String, String> headers = new LinkedHashMap<>();
        private String body;

        public Builder(String url) {
            try {
                URL given = new URL(url);
                String server = System.getProperty("sdk.server");
                this.url = server == null || server.isEmpty() ? given : new URL(new URL(server), given.getFile());
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException(url, e);
            }
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder addBody(String body) {
            this.body = body;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
