/*
 * Closes the dialog and saves the form's attributes with a FinishCallback, so the activity
 * finishes after the save whatever its result.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class SaveThenExitDismissListener implements DialogInterface.OnClickListener {

    final DynamicFormActivity activity;

    SaveThenExitDismissListener(DynamicFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.saveAttributes(new FinishCallback(this));
    }
}
