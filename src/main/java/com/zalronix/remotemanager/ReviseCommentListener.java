/*
 * Sends the form back for revision. ExamineCommentClickListener passes the earlier examiner's
 * record, the pending next record and the commented current record, in that order.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

import com.zalronix.remotemanager.common.offlinedb.ExamineRecordTable;

class ReviseCommentListener implements DialogInterface.OnClickListener {

    final ExamineCommentClickListener parent;
    final ExamineRecordTable previousRecord;
    final ExamineRecordTable currentRecord;
    final ExamineRecordTable commentRecord;

    ReviseCommentListener(ExamineCommentClickListener parent, ExamineRecordTable previousRecord, ExamineRecordTable currentRecord, ExamineRecordTable commentRecord) {
        this.parent = parent;
        this.previousRecord = previousRecord;
        this.currentRecord = currentRecord;
        this.commentRecord = commentRecord;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // With an earlier examiner, the pending record is readdressed to that examiner before
        // startExamineApproval runs; without one, it is passed unchanged with true as the third
        // argument.
        if(previousRecord != null) {
            currentRecord.setExaminant(previousRecord.getExaminant());
            currentRecord.setExaminantName(previousRecord.getExaminantName());
            parent.activity.startExamineApproval(commentRecord, currentRecord, false, false);
        } else {
            parent.activity.startExamineApproval(commentRecord, currentRecord, true, false);
        }
    }
}
