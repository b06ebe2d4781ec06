/*
 * Opens a URL passed in the launch intent inside an in-app WebView with JavaScript and DOM storage
 * on, and titles the screen with the passed title. onCreate sets the layout, reads the extras,
 * sets up the toolbar, then binds the views and loads the page. The WebViewClient shows the
 * progress bar while a page loads and hides it on finish or error.
 */
package com.cysara.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cysara.R;
import com.cysara.helper.UenPreferences;

public class CustomWebViewActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private String url = "", title = "";
    //endregion

    //region Instance Members
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false keeps every link inside this WebView instead of handing it to
            // another app.
            return false;
        }
    };
    //endregion

    //region On Page Launch
    private void setupActionBar() {
        // Reads the url and title extras despite its name. It must run before setupToolbar and
        // initViews, which use them.
        Intent launchIntent = getIntent();
        if (launchIntent != null) {
            url = launchIntent.getStringExtra("url");
            title = launchIntent.getStringExtra("title");
        }
    }

    private void setupToolbar() {
        setActionBarTitle(title);
        setHomeUpEnabled(true);
        setElevationDp(1);
    }

    private void initViews() {
        webView = findViewById(R.id.wholesale_webView);
        progressBar = findViewById(R.id.webview_load_indicator);

        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.requestFocus(View.FOCUS_DOWN);

        // An empty or missing url loads nothing and leaves the view blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up the WebView and the progress bar.
        setContentView(R.layout.activity_webview);

        new UenPreferences(this);
        setupActionBar();
        setupToolbar();
        initViews();
    }
}
