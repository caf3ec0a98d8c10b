/*
 * Click handler for the report's delete button; it opens a confirmation dialog whose positive
 * button deletes the report through ConfirmDeleteReportListener and whose negative button only
 * closes it.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.view.DialogBuilder;

class DeleteReportClickListener implements View.OnClickListener {
    final PromotionActivityReportActivity activity;
    
    
    DeleteReportClickListener(PromotionActivityReportActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View v) {
        // 确认删除该报告
        new DialogBuilder(activity.getContext())
            .setMessage("确定要删除该活动报告？")
            .setPositiveButton("确定", new ConfirmDeleteReportListener(this))
            .setNegativeButton("取消", new CancelDialogListener(this))
            .show();
    }
}
