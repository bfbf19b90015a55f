/*
 * Sits between a WebView and one WebViewListener. Page-finished and HTTP-error events are passed
 * on after the default handling has run. Navigations to the bridge scheme are caught and parsed
 * instead of loaded, and both shouldOverrideUrlLoading overloads end up in the same String-based
 * path.
 */
package com.belvovio.smart_logistics.webview;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes page events to a WebViewListener and turns the page's bridge calls into Java calls.
 * JsUtil gives the page window.executeJava, which opens "js2android://" followed by the
 * URL-encoded JSON {functionName, args, ...}; such a load is stopped and reported through
 * onCallJavaFunction. Every other URL loads as usual.
 */
public class HybridAppWebViewClient extends WebViewClient {
    private static final String BRIDGE_SCHEME = "js2android://";

    /**
     * This must be non-null, because every callback uses it without a check.
     */
    private WebViewListener listener;

    public HybridAppWebViewClient(WebViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load any non-bridge URL itself.
        if (url == null || !url.startsWith(BRIDGE_SCHEME)) {
            return false;
        }
        try {
            // Strips the scheme prefix, URL-decodes the rest and parses it as a JSON object;
            // malformed JSON throws JSONException, which is only logged.
            JSONObject callInfo = new JSONObject(Uri.decode(url.substring(BRIDGE_SCHEME.length())));
            Object args = callInfo.opt("args");
            // A JSON object or array in args reaches the listener as its JSON text, a string
            // arrives as itself, and a missing args gives null. A missing functionName gives an
            // empty string.
            listener.onCallJavaFunction(callInfo.optString("functionName"), args == null ? null : args.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns true even when parsing failed, so a bridge URL is never loaded as a page.
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Newer API levels call this overload, and passing it on keeps one code path for both.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        listener.onPageFinished(view, url);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        listener.onReceivedHttpError(view, request, errorResponse);
    }
}
