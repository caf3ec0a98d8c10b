/*
 * Handles a rejection using the last two examine records, the current step and the next one. A
 * non-empty comment on the current record is required. If the next record has no examiner, the
 * user picks between revision and final approval; otherwise startExamineApproval runs directly.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.ExamineRecordTable;
import com.zalronix.remotemanager.view.DialogBuilder;

class ExamineCommentClickListener implements View.OnClickListener {

    final DynamicFormActivity activity;

    ExamineCommentClickListener(DynamicFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DynamicFormState item = activity.findExamineAttr();
        if (item == null || item.examineRecords == null || item.examineRecords.size() < 2) {
            return;
        }
        // The records are saved before the comment check, so they are written even when the click
        // is refused below.
        activity.saveExamineRecords(item);
        // True when this attribute's display order is at or past the template's last attribute.
        boolean reachEnd = activity.templateOwnsAttrTypes.get(
                activity.templateOwnsAttrTypes.size() - 1).getDisplayOrder() <= item.displayOrder;
        ExamineRecordTable curr = item.examineRecords.get(item.examineRecords.size() - 2);
        final ExamineRecordTable next = item.examineRecords.get(item.examineRecords.size() - 1);
        ExamineRecordTable last = null;
        // With fewer than three records there is no earlier examiner, so last stays null.
        if(item.examineRecords.size() < 3) {
        } else {
            // Walk back through earlier records to find the examiner the form can be sent back to
            boolean findNext = true;
            // Example: earlier records A, U, B, where U is the current user. B is picked first, U
            // then clears it, and A is picked, so last is A; if the oldest record were U, last
            // would end as null.
            for(int i = item.examineRecords.size() - 3; i >= 0; i --) {
                ExamineRecordTable existed = item.examineRecords.get(i);
                if (activity.currentUser.getId() == existed.getExaminant().getId()) {
                    findNext = true;
                    last = null;
                } else if(findNext) {
                    last = existed;
                    findNext = false;
                }
            }
        }
        if (curr.getExamineComment() == null || curr.getExamineComment().isEmpty()) {
            new DialogBuilder(activity.getContext())
                    .setTitle("提示")
                    .setMessage("必须填写否决原因")
                    .setPositiveButton("确定", new ReasonRequiredDismissListener(this))
                    .show();
            return;
        }
        if (next.getExaminant() == null) {
            new DialogBuilder(activity.getContext())
                    .setTitle("提示")
                    .setMessage("是否要打回修改？")
                    .setPositiveButton("打回修改", new ReviseCommentListener(this, last, next, curr))
                    .setNegativeButton("这是终审", new FinalApproveListener(this, curr, next, reachEnd))
                    .show();
            return;
        }

        activity.startExamineApproval(curr, next, false, false);
    }
}
