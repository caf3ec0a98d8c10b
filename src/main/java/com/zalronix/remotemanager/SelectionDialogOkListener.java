/*
 * Confirm handler that dismisses its dialog, then passes the field state, its TextView and the
 * stored text to the activity's showProgressDialog.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.widget.TextView;

class SelectionDialogOkListener implements DialogInterface.OnClickListener {
    final DynamicFormActivity activity;
    final DynamicFormState holder;
    final String text;
    final TextView view;

    SelectionDialogOkListener(DynamicFormActivity activity, DynamicFormState state, TextView textView, String text) {
        this.activity = activity;
        this.holder = state;
        this.view = textView;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before showProgressDialog runs, so the two are not shown
        // together.
        dialog.dismiss();
        this.activity.showProgressDialog(this.holder, this.view, this.text);
    }
}
