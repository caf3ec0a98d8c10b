/*
 * Click listener that closes the permission-settings web view screen by calling finish on the
 * activity it was built with.
 */
package com.zalronix.remotemanager;

import android.view.View;

class CloseWebviewListener implements View.OnClickListener {
    final PhonePermissionSetWebview webview;

    CloseWebviewListener(PhonePermissionSetWebview webView) {
        this.webview = webView;
    }

    @Override
    public void onClick(View v) {
        webview.finish();
    }
}
