/*
 * Returns the selected map coordinates to the calling screen as latitude and longitude extras with
 * result code 6002. It then finishes the activity so the result is delivered.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

class SaveLocationClickListener implements View.OnClickListener {
    final CustomerMapViewActivity activity;

    SaveLocationClickListener(CustomerMapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("latitude", activity.selectedLatitude);
        intent.putExtra("longitude", activity.selectedLongitude);
        activity.setResult(6002, intent);
        activity.finish();
    }
}
