/*
 * Closes the submit-success dialog, which is not cancelable, and finishes the activity reached
 * through the three-level parent chain.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class SubmitSuccessDismissListener implements DialogInterface.OnClickListener {

    final SubmitResultRunnable5 parent;

    SubmitSuccessDismissListener(SubmitResultRunnable5 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.parent.parent.activity.finish();
    }
}
