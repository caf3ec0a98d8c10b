/*
 * Confirm handler of the upload result dialog: it dismisses the dialog and finishes the
 * DynamicFormActivity reached through the upload callback chain.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class UploadResultOkListener implements DialogInterface.OnClickListener {
    final UploadResultRunnable2 parent;

    UploadResultOkListener(UploadResultRunnable2 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.parent.parent.parent.parent.parent.parent.parent.owner.activity.finish();
    }
}
