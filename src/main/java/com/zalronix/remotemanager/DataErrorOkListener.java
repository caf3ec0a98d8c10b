/*
 * Confirm handler of the data-error dialog: it dismisses the dialog, then finishes the owning
 * activity reached through the SubmitFormTask chain.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DataErrorOkListener implements DialogInterface.OnClickListener {
    final DataErrorRunnable4 parent;

    DataErrorOkListener(DataErrorRunnable4 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.parent.parent.parent.owner.activity.finish();
    }
}
