/*
 * Asks for confirmation before submitting and warns that a submitted report cannot be changed. The
 * submit button leads to SaleAmountReportAddSubmitConfirmListener, which calls submitReport. The
 * recheck button leads to SaleAmountReportAddRecheckListener, which only closes the dialog.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.view.View;

import com.zalronix.remotemanager.view.DialogBuilder;

class SaleAmountReportAddSubmitClickListener implements View.OnClickListener {
    final SaleAmountReportAddActivity activity;
    
    SaleAmountReportAddSubmitClickListener(SaleAmountReportAddActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        DialogBuilder builder = new DialogBuilder(activity.getContext());
        DialogInterface.OnClickListener confirmListener = new SaleAmountReportAddSubmitConfirmListener(this);
        DialogInterface.OnClickListener recheckListener = new SaleAmountReportAddRecheckListener(this);
        builder.setTitle("提示").setMessage("提交之后不可更改，请确保您的输入正确。是否现在提交？")
                .setPositiveButton("现在提交", confirmListener)
                .setNegativeButton("再检查下", recheckListener)
                .show();
    }
}
