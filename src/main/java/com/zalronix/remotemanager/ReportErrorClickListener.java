/*
 * Asks for confirmation before reporting an error. The positive button leads to
 * ReportErrorConfirmListener, which starts the activity's error upload; the negative button only
 * closes the dialog.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.view.DialogBuilder;

class ReportErrorClickListener implements View.OnClickListener {

    final SettingActivity activity;
    
    ReportErrorClickListener(SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        new DialogBuilder(activity)
                .setMessage("请在客服人员指导下使用此功能。\n确定报告错误？")
                .setPositiveButton("确定", new ReportErrorConfirmListener(this))
                .setNegativeButton("取消", new ReportErrorCancelListener(this))
                .show();
    }
}
