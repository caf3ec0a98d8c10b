/*
 * Asks whether to wait longer for a more precise check-in position. The dialog cannot be
 * cancelled, so the user must press one button: confirm applies tight limits and starts
 * positioning, and cancel only relaxes the limits.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.view.DialogBuilder;

class CheckInLocationClickListener implements View.OnClickListener {
    final CheckInActivity activity;

    CheckInLocationClickListener(CheckInActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        new DialogBuilder(activity).setTitle("是否获取更精确位置？").setMessage("要获取更准确位置需等待较长时间，是否获取更准确位置？")
                .setPositiveButton("确定", new CameraConfirmListener(this))
                .setNegativeButton("取消", new LocationDistanceConfirmListener(this))
                .setCancelable(false).show();
    }
}
