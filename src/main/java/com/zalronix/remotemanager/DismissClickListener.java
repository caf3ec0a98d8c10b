/*
 * Dialog button handler that only dismisses its dialog; the click itself never reads the stored
 * activity reference.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final ProductSelectForInspectionActivity activity;

    DismissClickListener(ProductSelectForInspectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
