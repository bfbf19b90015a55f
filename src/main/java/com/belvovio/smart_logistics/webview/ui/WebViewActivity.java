/*
 * Activity that fills a shared WebView layout from its intent. The header shows the title extra
 * and hides the home button, JavaScript and DOM storage are turned on, and a progress bar follows
 * the load. Both the header back button and system back go through onBackPressed, which steps
 * through the web history before it closes the activity.
 */
package com.belvovio.smart_logistics.webview.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvovio.smart_logistics.R;

/**
 * Shows a web page before the app's screens exist (the privacy texts on the consent screen). The
 * page comes from the extras "title" and "url".
 */
public class WebViewActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pager_dynamic_webview);
        TextView headerTitle = findViewById(R.id.layout_header_title);
        headerTitle.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.layout_header_home).setVisibility(View.GONE);
        findViewById(R.id.layout_header_back).setOnClickListener(v -> onBackPressed());

        ProgressBar progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.WV_Id);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides once progress reaches 100 and shows again when a later load
                // reports less.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        String url = getIntent().getStringExtra("url");
        // Without a url extra nothing is loaded and the page stays blank, but the screen still
        // opens.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks back through the page history, and the activity finishes only when
        // there is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
