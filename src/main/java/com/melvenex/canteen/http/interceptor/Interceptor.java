/*
 * Hook in BaseHttp's call chain: intercept receives the executor for the rest of the chain, and
 * whatever it returns is the response that earlier interceptors and the caller see. An interceptor
 * may pass on a changed request or config, call execute more than once, or answer without calling
 * it.
 */
package com.melvenex.canteen.http.interceptor;

import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.response.ByteArrayResponse;

/**
 * Sees every call of the HTTP tool. It sends the request on with executor.execute (or not), and
 * returns the response the caller gets.
 */
public interface Interceptor {

    ByteArrayResponse intercept(Executor executor, HttpRequest request, HttpRequestConfig config);

    /**
     * The rest of the chain: the interceptors added later, then the network.
     */
    interface Executor {
        /**
         * Each call runs the rest of the chain anew with the request and config given, which need
         * not be the ones intercept received.
         */
        ByteArrayResponse execute(HttpRequest request, HttpRequestConfig config);
    }
}
