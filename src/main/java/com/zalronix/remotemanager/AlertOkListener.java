/*
 * Dialog button handler for the locate-failure alert; a click only dismisses that dialog and does
 * nothing else.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class AlertOkListener implements DialogInterface.OnClickListener {
    final LocateResultOpener owner;

    AlertOkListener(LocateResultOpener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
