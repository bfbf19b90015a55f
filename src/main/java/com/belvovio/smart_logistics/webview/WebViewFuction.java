/*
 * Handler for a named page call, receiving the pager and argument JSON.
 */
package com.belvovio.smart_logistics.webview;

public interface WebViewFuction {
    void onFuctionCalled(DynamicWebViewPager fragment, String argumentsJSON);
}
