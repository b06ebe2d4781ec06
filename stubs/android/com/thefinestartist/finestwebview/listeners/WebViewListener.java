/*
 * Stand-in for FinestWebView's WebViewListener (com.thefinestartist:finestwebview is not served):
 * FinestWebViewActivity calls it when its WebView starts and finishes a page. Written from the
 * app's callers, which extend it and call super on both methods.
 */
package com.thefinestartist.finestwebview.listeners;

public abstract class WebViewListener {

    public void onPageStarted(String url) {
    }

    public void onPageFinished(String url) {
    }
}
