/*
 * Forwards page load progress to the web view's progress bar controller, and page titles to its
 * title listener when one is set.
 */
package com.zalronix.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BridgeWebChromeClient extends WebChromeClient {
    final MMAWebView webView;

    BridgeWebChromeClient(MMAWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        this.webView.progressController.setProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (this.webView.titleListener != null) {
            this.webView.titleListener.onTitleChanged(title);
        }
    }
}
