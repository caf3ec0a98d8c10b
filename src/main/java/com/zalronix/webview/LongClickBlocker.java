/*
 * Consumes every long click on the web view, so no default long-press handling runs.
 */
package com.zalronix.webview;

import android.view.View;

class LongClickBlocker implements View.OnLongClickListener {
    final MMAWebView webView;

    LongClickBlocker(MMAWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
