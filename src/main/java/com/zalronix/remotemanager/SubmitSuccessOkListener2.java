/*
 * Confirm handler of the submit-success dialog: it dismisses the dialog and finishes the
 * DynamicFormActivity, ending the form screen.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class SubmitSuccessOkListener2 implements DialogInterface.OnClickListener {
    final SubmitResultRunnable6 parent;

    SubmitSuccessOkListener2(SubmitResultRunnable6 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.parent.parent.parent.parent.owner.activity.finish();
    }
}
