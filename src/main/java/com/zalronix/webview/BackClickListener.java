/*
 * Makes the title bar back button behave like the system back key.
 */
package com.zalronix.webview;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final MMAActivity activity;

    BackClickListener(MMAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
