/*
 * Click handler for the locate button that passes control straight to the map activity's
 * startLocating method.
 */
package com.zalronix.remotemanager;

import android.view.View;

class LocateButtonListener implements View.OnClickListener {
    final CustomerMapViewActivity activity;

    LocateButtonListener(CustomerMapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startLocating();
    }
}
