/*
 * Keeps every link inside the same WebView. Each requested URL is loaded into that view, and
 * returning true marks the load as handled here.
 */
package com.pelnevia.gqm.my;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class MessageDetailWebViewClient extends WebViewClient {

    final MessageDetailActivity activity;

    MessageDetailWebViewClient(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

}
