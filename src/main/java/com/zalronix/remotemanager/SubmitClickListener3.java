/*
 * Submits the form through saveAndExit. It first asks for confirmation when the form has an
 * examine attribute with a view whose ExamineRecordsView has no next examiner selected. A form
 * without an examine attribute or its view goes straight to saveAndExit.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.ExamineRecordsView;

class SubmitClickListener3 implements View.OnClickListener {

    final DynamicFormActivity activity;

    SubmitClickListener3(DynamicFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DynamicFormState examineItem = activity.findExamineAttr();
        // The cast requires the R.id.ervExamine view inside the item's view to be an
        // ExamineRecordsView.
        if (examineItem != null && examineItem.view != null &&
                ((ExamineRecordsView) examineItem.view.findViewById(R.id.ervExamine)).getNextExaminant() == null) {
            new DialogBuilder(activity.getContext())
                    .setTitle("提示")
                    .setMessage("未选择审批人，是否要选择？")
                    .setPositiveButton("返回选择", new SelectExaminantDismissListener(this))
                    .setNegativeButton("不需审批", new SkipExamineListener(this))
                    .show();
            return;
        }
        activity.saveAndExit();
    }
}
