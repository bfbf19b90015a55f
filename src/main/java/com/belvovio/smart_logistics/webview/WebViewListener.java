/*
 * Callbacks DynamicWebViewPager implements as HybridAppWebViewClient's listener: page finish,
 * named calls with an argument string, and HTTP errors.
 */
package com.belvovio.smart_logistics.webview;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public interface WebViewListener {
    void onPageFinished(WebView view, String url);
    void onCallJavaFunction(String functionName, String args);
    void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);
}
