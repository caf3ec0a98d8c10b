/*
 * Backs out of the no-next-examiner prompt by only dismissing the dialog, so nothing is submitted
 * and the user can still choose an examiner.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class CancelSelectDismissListener implements DialogInterface.OnClickListener {

    final ExamineNextClickListener parent;

    CancelSelectDismissListener(ExamineNextClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
