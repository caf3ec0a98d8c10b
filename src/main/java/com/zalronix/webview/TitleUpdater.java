/*
 * Copies each page title reported by the web view into the activity's title text.
 */
package com.zalronix.webview;

class TitleUpdater implements TitleReceiver {
    final MMAActivity activity;

    TitleUpdater(MMAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTitleChanged(String title) {
        activity.titleView.setText(title);
    }
}
