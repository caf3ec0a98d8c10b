/*
 * Web view client that ties the permission page's progress bar to loading: it is shown when a page
 * starts and hidden when it finishes.
 */
package com.zalronix.remotemanager;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PermissionWebViewClient extends WebViewClient {
    final PhonePermissionSetWebview webview;

    PermissionWebViewClient(PhonePermissionSetWebview a) {
        this.webview = a;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        webview.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        webview.progressBar.setVisibility(View.VISIBLE);
    }
}
