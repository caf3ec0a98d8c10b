/*
 * Dialog button form of the save action. It dismisses the dialog first, then returns the selected
 * latitude and longitude with result code 6002 and finishes the map activity, using the same
 * extras as the button form.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.content.Intent;

class SaveLocationDialogListener implements DialogInterface.OnClickListener {
    final CustomerMapViewActivity activity;

    SaveLocationDialogListener(CustomerMapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.putExtra("latitude", activity.selectedLatitude);
        intent.putExtra("longitude", activity.selectedLongitude);
        activity.setResult(6002, intent);
        activity.finish();
    }
}
