/*
 * Save button handler. It refuses to continue while the title field is empty, showing a prompt
 * instead. Otherwise it copies the title and content fields into activity.report and calls
 * submitReport.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.view.DialogBuilder;

class ReportSaveClickListener implements View.OnClickListener {
    final PromotionActivityReportEditActivity activity;

    ReportSaveClickListener(PromotionActivityReportEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // An empty title returns early, before activity.report is touched, and the prompt's button
        // only dismisses it.
        if (activity.titleEdit.getText() == null || activity.titleEdit.getText().toString().isEmpty()) {
            DialogBuilder builder = new DialogBuilder(activity.getContext());
            builder.setMessage("请先输入标题").setPositiveButton("确定",
                    new TitleRequiredDismissListener(this)).show();

            return;
        }

        // The fields are written to the report before submitReport is called.
        activity.report.setTitle(activity.titleEdit.getText().toString());
        activity.report.setContent(activity.contentEdit.getText().toString());

        activity.submitReport();
    }
}
