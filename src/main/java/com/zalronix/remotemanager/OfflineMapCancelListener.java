/*
 * Negative button of the offline-map prompt; it closes the dialog and starts no download.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class OfflineMapCancelListener implements DialogInterface.OnClickListener {
    
    final OfflineMapClickListener owner;
    
    OfflineMapCancelListener(OfflineMapClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
