/*
 * Closes the activity outright when the close button is tapped, skipping any page history.
 */
package com.zalronix.webview;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final MMAActivity activity;

    CloseClickListener(MMAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
