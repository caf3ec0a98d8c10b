/*
 * Confirms forwarding without a next examiner. It closes the dialog and calls startExamineSubmit
 * with true and the end-of-template flag, where the direct path in ExamineNextClickListener passes
 * false, false.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

import com.zalronix.remotemanager.common.offlinedb.ExamineRecordTable;

class ExamineSkipConfirmListener implements DialogInterface.OnClickListener {

    final ExamineNextClickListener parent;
    final ExamineRecordTable currentRecord;
    final ExamineRecordTable nextRecord;
    /**
     * reachEnd from the parent, that is, whether the examine attribute is at or past the
     * template's last attribute.
     */
    final boolean isLast;

    ExamineSkipConfirmListener(ExamineNextClickListener parent, ExamineRecordTable currentRecord, ExamineRecordTable nextRecord, boolean isLast) {
        this.parent = parent;
        this.currentRecord = currentRecord;
        this.nextRecord = nextRecord;
        this.isLast = isLast;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.activity.startExamineSubmit(currentRecord, nextRecord, true, isLast);
    }
}
