/*
 * Dialog button handler that dismisses the dialog and then finishes the map activity, closing that
 * screen as well.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DismissFinishListener implements DialogInterface.OnClickListener {
    final CustomerMapViewActivity activity;

    DismissFinishListener(CustomerMapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        activity.finish();
    }
}
