/*
 * Forwards the form from the current examine record to the next one through startExamineSubmit,
 * using the last two records of the examine attribute. When the next record has no examiner, it
 * first asks whether to go back and choose one or to continue without one; continuing goes through
 * ExamineSkipConfirmListener with reachEnd.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.ExamineRecordTable;
import com.zalronix.remotemanager.view.DialogBuilder;

class ExamineNextClickListener implements View.OnClickListener {

    final DynamicFormActivity activity;

    ExamineNextClickListener(DynamicFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DynamicFormState item = activity.findExamineAttr();
        if (item == null || item.examineRecords == null || item.examineRecords.size() < 2) {
            return;
        }
        activity.saveExamineRecords(item);
        // True when this attribute's display order is at or past the template's last attribute;
        // only the skip path uses it.
        boolean reachEnd = activity.templateOwnsAttrTypes.get(
                activity.templateOwnsAttrTypes.size() - 1).getDisplayOrder() <= item.displayOrder;
        ExamineRecordTable curr = item.examineRecords.get(item.examineRecords.size() - 2);
        final ExamineRecordTable next = item.examineRecords.get(item.examineRecords.size() - 1);
        if (next.getExaminant() == null) {
            new DialogBuilder(activity.getContext())
                    .setTitle("提示")
                    .setMessage("没有选择下一级审批人，是否确定？")
                    .setPositiveButton("返回选择", new CancelSelectDismissListener(this))
                    .setNegativeButton("不用选择", new ExamineSkipConfirmListener(this, curr, next, reachEnd))
                    .show();
            return;
        }

        activity.startExamineSubmit(curr, next, false, false);
    }
}
