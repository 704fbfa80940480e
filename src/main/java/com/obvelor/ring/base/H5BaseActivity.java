/*
 * Shows a web page in a full-screen WebView with JavaScript on; onCreate reads the "url" extra and
 * loads it.
 */
package com.obvelor.ring.base;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvelor.ring.R;

/**
 * H5页面：在 WebView 中打开 extra "url"
 */
public class H5BaseActivity extends Activity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_base);
        mWebView = findViewById(R.id.mu_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open in this WebView, not in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // Without the extra nothing is loaded and the WebView stays blank.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }
}
