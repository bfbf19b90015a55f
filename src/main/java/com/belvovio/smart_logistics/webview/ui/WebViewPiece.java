/*
 * GuiPiece version of WebViewActivity that uses the same layout and WebView setup, but takes the
 * title, url and showHome from its constructor. The header back button steps back through the web
 * history and removes the piece when no earlier page is left. The home button calls
 * AppContext.userTokenInvalidInputPort.goHome and is hidden unless showHome is true.
 */
package com.belvovio.smart_logistics.webview.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.syvotro.android.block.gui.GuiPiece;

/**
 * Shows a plain web page (privacy policy, user agreement) under a title. The home button is shown
 * only when showHome is set, i.e. when a logged-in home screen exists to go back to.
 */
public class WebViewPiece extends GuiPiece {

    private String title;
    private String url;
    private boolean showHome;
    /**
     * Set in onCreateView; the back click listener reads it only when tapped, by which time it is
     * set.
     */
    private WebView webView;

    public WebViewPiece(String title, String url, boolean showHome) {
        this.title = title;
        this.url = url;
        this.showHome = showHome;
    }

    @Override
    public int layout() {
        return R.layout.pager_dynamic_webview;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        findViewById(R.id.layout_header_back).setOnClickListener(v -> {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                // Reached only when the WebView has no earlier page to return to.
                remove();
            }
        });
        TextView headerTitle = findViewById(R.id.layout_header_title);
        headerTitle.setText(title);
        ImageView headerHome = findViewById(R.id.layout_header_home);
        headerHome.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());
        headerHome.setVisibility(showHome ? View.VISIBLE : View.GONE);

        ProgressBar progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.WV_Id);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        // Unlike WebViewActivity, this has no null check, so url is passed to loadUrl exactly as
        // given to the constructor.
        webView.loadUrl(url);
    }

    @Override
    public boolean back() {
        // Returns true in every case, without looking at the WebView history that the header back
        // button uses.
        return true;
    }
}
