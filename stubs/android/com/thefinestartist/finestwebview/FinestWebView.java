/*
 * Stand-in for FinestWebView (com.thefinestartist:finestwebview is not served): its Builder
 * collects the options the app sets and show(url) opens FinestWebViewActivity on that URL,
 * reporting page events to the builder's WebViewListener. Written from the app's callers
 * (NavigateUtil, CartActivity, CartFragment); only the options they set exist here.
 */
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.thefinestartist.finestwebview.listeners.WebViewListener;

public class FinestWebView {

    public static class Builder {

        private final Context context;
        private final Bundle options = new Bundle();
        private WebViewListener listener;

        public Builder(Activity activity) {
            this.context = activity;
        }

        public Builder setWebViewListener(WebViewListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder showIconClose(boolean show) {
            return flag(FinestWebViewActivity.SHOW_ICON_CLOSE, show);
        }

        public Builder showIconBack(boolean show) {
            return flag(FinestWebViewActivity.SHOW_ICON_BACK, show);
        }

        public Builder showIconForward(boolean show) {
            return flag(FinestWebViewActivity.SHOW_ICON_FORWARD, show);
        }

        public Builder showSwipeRefreshLayout(boolean show) {
            return flag(FinestWebViewActivity.SHOW_SWIPE_REFRESH, show);
        }

        public Builder showDivider(boolean show) {
            return flag(FinestWebViewActivity.SHOW_DIVIDER, show);
        }

        public Builder showProgressBar(boolean show) {
            return flag(FinestWebViewActivity.SHOW_PROGRESS, show);
        }

        public Builder updateTitleFromHtml(boolean update) {
            return flag(FinestWebViewActivity.TITLE_FROM_HTML, update);
        }

        public Builder showUrl(boolean show) {
            return flag(FinestWebViewActivity.SHOW_URL, show);
        }

        public Builder backPressToClose(boolean close) {
            return flag(FinestWebViewActivity.BACK_PRESS_TO_CLOSE, close);
        }

        public Builder webViewSupportZoom(boolean zoom) {
            return flag(FinestWebViewActivity.SUPPORT_ZOOM, zoom);
        }

        public Builder webViewBuiltInZoomControls(boolean controls) {
            return flag(FinestWebViewActivity.ZOOM_CONTROLS, controls);
        }

        public Builder webViewJavaScriptEnabled(boolean enabled) {
            return flag(FinestWebViewActivity.JAVASCRIPT, enabled);
        }

        public Builder webViewDomStorageEnabled(boolean enabled) {
            return flag(FinestWebViewActivity.DOM_STORAGE, enabled);
        }

        /** Flags of AppBarLayout.LayoutParams; 0 keeps the toolbar from scrolling away. */
        public Builder toolbarScrollFlags(int flags) {
            options.putInt(FinestWebViewActivity.SCROLL_FLAGS, flags);
            return this;
        }

        public Builder titleDefault(String title) {
            options.putString(FinestWebViewActivity.TITLE, title);
            return this;
        }

        public void show(String url) {
            Intent intent = new Intent(context, FinestWebViewActivity.class);
            intent.putExtras(options);
            intent.putExtra(FinestWebViewActivity.URL, url);
            intent.putExtra(FinestWebViewActivity.LISTENER, FinestWebViewActivity.register(listener));
            context.startActivity(intent);
        }

        private Builder flag(String key, boolean value) {
            options.putBoolean(key, value);
            return this;
        }
    }
}
