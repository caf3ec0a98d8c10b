/*
 * Tells the page that the title bar action button was pressed; the page's reply can ask for the
 * button to be hidden.
 */
package com.zalronix.webview;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final MMAActivity activity;

    ActionClickListener(MMAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.webView.callHandler("actionPressed", "", new HideActionCallback(this));
    }
}
