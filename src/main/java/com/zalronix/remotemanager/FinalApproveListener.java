/*
 * Answers the send-back prompt with its final-approval choice. It closes the dialog and calls
 * startExamineApproval with true and the end-of-template flag, where the direct path in
 * ExamineCommentClickListener passes false, false.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

import com.zalronix.remotemanager.common.offlinedb.ExamineRecordTable;

class FinalApproveListener implements DialogInterface.OnClickListener {

    final ExamineCommentClickListener parent;
    final ExamineRecordTable currentRecord;
    final ExamineRecordTable nextRecord;
    /**
     * reachEnd from the parent, computed from the display order of the template's last attribute.
     */
    final boolean isLast;

    FinalApproveListener(ExamineCommentClickListener parent, ExamineRecordTable currentRecord, ExamineRecordTable nextRecord, boolean isLast) {
        this.parent = parent;
        this.currentRecord = currentRecord;
        this.nextRecord = nextRecord;
        this.isLast = isLast;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.activity.startExamineApproval(currentRecord, nextRecord, true, isLast);
    }
}
