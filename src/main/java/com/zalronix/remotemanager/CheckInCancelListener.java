/*
 * Runs when the check-in/check-out positioning dialog is cancelled: it logs, dismisses the dialog,
 * stops the activity's location updates, then asks the activity to show the location.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.util.Log;

/**
 * 定位对话框被取消时的事件响应侦听类
 */
class CheckInCancelListener implements DialogInterface.OnCancelListener
{
    /**
     * 拜访签到/签退界面Activity
     */
    final CheckInActivity checkInActivity;

    CheckInCancelListener(CheckInActivity activity)
    {
        this.checkInActivity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        Log.e(checkInActivity.logTag, "doPositioning() dismiss dialog!");
        dialog.dismiss();
        checkInActivity.stopLocating();
        checkInActivity.showLocation();
    }
}
