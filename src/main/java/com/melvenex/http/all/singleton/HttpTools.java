/*
 * Process-wide holder of a single BaseHttp. Each method forwards to it unchanged, so the base URL,
 * merged config and proxy set here apply to every later call made through HttpTools or
 * getHttpTool.
 */
package com.melvenex.http.all.singleton;

import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.response.ByteArrayResponse;
import com.melvenex.canteen.http.response.StringResponse;

import java.net.Proxy;
import java.util.Map;

/**
 * The app's one HTTP tool (a BaseHttp) and shortcuts to it. Every call blocks.
 */
public class HttpTools {

    private static final HttpTools instance = new HttpTools();

    private final BaseHttp httpTool = new BaseHttp();

    private HttpTools() {
    }

    public static HttpTools getInstance() {
        return instance;
    }

    public BaseHttp getHttpTool() {
        return httpTool;
    }

    /**
     * Set the base URL, config and proxy before the requests that depend on them. These calls
     * change the one shared tool for every thread.
     */
    public void setBaseUrl(String baseUrl) {
        httpTool.setBaseUrl(baseUrl);
    }

    public void mergeConfig(HttpRequestConfig config) {
        httpTool.mergeConfig(config);
    }

    public void setProxy(Proxy proxy) {
        httpTool.setProxy(proxy);
    }

    public StringResponse post(String url) {
        return httpTool.post(url);
    }

    public StringResponse post(String url, Map<String, String> params) {
        return httpTool.post(url, params);
    }

    public StringResponse post(HttpRequest request) {
        return httpTool.post(request);
    }

    public StringResponse request(HttpRequest request) {
        return httpTool.request(request);
    }

    public StringResponse request(HttpRequest request, HttpRequestConfig config) {
        return httpTool.request(request, config);
    }

    /**
     * Returns the raw body bytes. toStringResponse turns the result into text when needed.
     */
    public ByteArrayResponse getBytes(HttpRequest request) {
        return httpTool.getBytes(request);
    }
}
