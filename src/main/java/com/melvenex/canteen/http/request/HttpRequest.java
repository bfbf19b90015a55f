/*
 * Immutable request made through its Builder: build copies the builder's collections into
 * unmodifiable ones and joins the url to the base URL once. BaseHttp copies the request through
 * newBuilder to set its base URL and default method, then reads the rest while turning it into an
 * OkHttp request, and interceptors can change a request the same way before passing it on.
 */
package com.melvenex.canteen.http.request;

import android.graphics.Bitmap;

import com.melvenex.canteen.http.HttpMethod;
import com.melvenex.canteen.http.request.params.Param;
import com.melvenex.canteen.http.request.parts.HttpPart;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One HTTP request as callers describe it. The url may be relative: the HTTP tool joins it to its
 * base URL (getOriginUrl keeps what the caller gave, getUrl the joined one). A null method lets
 * the tool pick POST (post, request) or GET (getBytes).
 */
public class HttpRequest {

    private final String baseUrl;
    private final String originUrl;
    private final String url;
    private final HttpMethod method;
    private final Map<String, String> headers;
    private final Set<String> excludedHeaders;
    private final Map<String, Param> params;
    private final List<HttpPart> parts;
    private final com.melvenex.canteen.http.request.body.HttpBody body;
    private final Date date;

    /**
     * The copies keep later changes to the builder out of built requests; Param, HttpPart and body
     * objects are shared, not copied.
     */
    private HttpRequest(Builder builder) {
        this.baseUrl = builder.baseUrl;
        this.originUrl = builder.originUrl;
        // The join happens here, so a different base URL needs a newly built request.
        this.url = joinUrl(builder.baseUrl, builder.originUrl);
        this.method = builder.method;
        this.headers = Collections.unmodifiableMap(new LinkedHashMap<>(builder.headers));
        this.excludedHeaders = Collections.unmodifiableSet(new HashSet<>(builder.excludedHeaders));
        this.params = Collections.unmodifiableMap(new LinkedHashMap<>(builder.params));
        this.parts = Collections.unmodifiableList(new ArrayList<>(builder.parts));
        this.body = builder.body;
        // Defaults to the build time; a copy made through newBuilder keeps the first date, so
        // setting the base URL does not change it.
        this.date = builder.date != null ? builder.date : new Date();
    }

    public static Builder create() {
        return new Builder();
    }

    /**
     * An absolute url (http:// or https://) stays; a relative one is put after the base URL with
     * one slash between them.
     */
    private static String joinUrl(String baseUrl, String url) {
        // With no url, the base URL itself is the target.
        if (url == null) {
            return baseUrl;
        }
        if (baseUrl == null || baseUrl.isEmpty() || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        // Both sides have a slash, so one is dropped: "api/" and "/user" give "api/user".
        if (baseUrl.endsWith("/") && url.startsWith("/")) {
            return baseUrl + url.substring(1);
        }
        // Neither side has a slash, so one is added: "api" and "user" give "api/user".
        if (!baseUrl.endsWith("/") && !url.startsWith("/")) {
            return baseUrl + "/" + url;
        }
        // Exactly one side has the slash, so plain concatenation gives one.
        return baseUrl + url;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public String getUrl() {
        return url;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Set<String> getExcludedHeaders() {
        return excludedHeaders;
    }

    public Map<String, Param> getParams() {
        return params;
    }

    public List<HttpPart> getParts() {
        return parts;
    }

    public com.melvenex.canteen.http.request.body.HttpBody getBody() {
        return body;
    }

    public Date getDate() {
        return date;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static class Builder {

        private String baseUrl;
        private String originUrl;
        private HttpMethod method;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Set<String> excludedHeaders = new HashSet<>();
        private final Map<String, Param> params = new LinkedHashMap<>();
        private final List<HttpPart> parts = new ArrayList<>();
        private com.melvenex.canteen.http.request.body.HttpBody body;
        private Date date;

        public Builder() {
        }

        /**
         * Starts from the request's values, date included; the collections are new, so edits here
         * leave the request unchanged.
         */
        private Builder(HttpRequest request) {
            baseUrl = request.baseUrl;
            originUrl = request.originUrl;
            method = request.method;
            headers.putAll(request.headers);
            excludedHeaders.addAll(request.excludedHeaders);
            params.putAll(request.params);
            parts.addAll(request.parts);
            body = request.body;
            date = request.date;
        }

        public Builder url(String url) {
            // Kept as given; the joined url is made at build time.
            this.originUrl = url;
            return this;
        }

        /**
         * The base a relative url is joined to.
         */
        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder httpMethod(HttpMethod method) {
            this.method = method;
            return this;
        }

        public Builder header(String name, String value) {
            // A request header replaces a common header of the same name in BaseHttp; a null value
            // here removes that common header from the call.
            headers.put(name, value);
            return this;
        }

        /**
         * Leaves the HTTP tool's common header of this name off this request.
         */
        public Builder excludeHeader(String name) {
            excludedHeaders.add(name);
            return this;
        }

        public Builder param(String name, String value) {
            // A repeated name replaces the value but keeps its first position, because
            // LinkedHashMap keeps insertion order on re-put; a null value is never sent.
            params.put(name, new Param(value));
            return this;
        }

        public Builder params(Map<String, String> params) {
            // A null map adds nothing.
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    param(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        /**
         * Sends the bitmap as a JPEG file field; the request becomes multipart.
         */
        public Builder image(String name, Bitmap bitmap) {
            // Parts are sent in the order they are added.
            parts.add(HttpPart.ofImage(name, bitmap));
            return this;
        }

        /**
         * Sends the file as a file field; the request becomes multipart.
         */
        public Builder file(String name, File file) {
            parts.add(HttpPart.ofFile(name, file));
            return this;
        }

        public Builder body(com.melvenex.canteen.http.request.body.HttpBody body) {
            // With a body set, BaseHttp sends it as given and puts the parameters into the query,
            // unless the request also has parts.
            this.body = body;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
