/*
 * Backs out of the missing-examiner prompt by only closing it, so nothing is saved and the user
 * can still pick an examiner.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class SelectExaminantDismissListener implements DialogInterface.OnClickListener {

    final SubmitClickListener3 parent;

    SelectExaminantDismissListener(SubmitClickListener3 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
