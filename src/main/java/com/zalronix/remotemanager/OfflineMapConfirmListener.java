/*
 * Positive button of the offline-map prompt: it closes the prompt before asking the activity to
 * show its map download dialog, so the two dialogs never stack.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class OfflineMapConfirmListener implements DialogInterface.OnClickListener {
    
    final OfflineMapClickListener owner;
    
    OfflineMapConfirmListener(OfflineMapClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.activity.showMapDownloadDialog();
    }
}
