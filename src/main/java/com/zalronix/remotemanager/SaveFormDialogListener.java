/*
 * Marks the form disabled, writes it with createOrUpdate and leaves the screen. Any database
 * exception is discarded, so the dialog closes and the activity finishes whether or not the write
 * succeeded.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

import com.zalronix.remotemanager.common.offlinedb.DynamicFormTable;

class SaveFormDialogListener implements DialogInterface.OnClickListener {

    final DynamicFormActivity activity;

    SaveFormDialogListener(DynamicFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            activity.form.setDisabled(true);
            activity.getDatabaseHelper().getTableDao(DynamicFormTable.class).createOrUpdate(activity.form);
        } catch (Exception e) { }
        dialog.dismiss();
        activity.finish();
    }
}
