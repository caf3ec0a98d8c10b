/*
 * Handles the hint's acknowledge button; it only dismisses the dialog and leaves the hint
 * preference unchanged.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class HintDismissListener implements DialogInterface.OnClickListener {
    final MapLocationUpdater owner;

    HintDismissListener(MapLocationUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
