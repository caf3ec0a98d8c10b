/*
 * Closes the reason-required notice only, so the user stays on the form to enter a rejection
 * comment before trying again.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ReasonRequiredDismissListener implements DialogInterface.OnClickListener {

    final ExamineCommentClickListener parent;

    ReasonRequiredDismissListener(ExamineCommentClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
