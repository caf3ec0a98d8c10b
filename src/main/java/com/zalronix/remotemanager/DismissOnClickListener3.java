/*
 * Dialog button handler that only dismisses its dialog, leaving the DynamicFormActivity and its
 * form state unchanged.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DismissOnClickListener3 implements DialogInterface.OnClickListener {
    final DynamicFormActivity activity;

    DismissOnClickListener3(DynamicFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
