/*
 * Button handler for the data-error dialog: it closes the dialog and finishes the report edit
 * activity that the loader was filling.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DataErrorFinishListener implements DialogInterface.OnClickListener {
    final DataErrorDialogRunnable parent;

    DataErrorFinishListener(DataErrorDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.loader.activity.finish();
    }
}
