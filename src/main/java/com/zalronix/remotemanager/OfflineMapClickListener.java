/*
 * Entry point for the offline map download. Without a network it only shows a toast; otherwise it
 * asks for confirmation, and a yes leads through OfflineMapConfirmListener to the activity's map
 * download dialog.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.view.DialogBuilder;

class OfflineMapClickListener implements View.OnClickListener {
    
    final SettingActivity activity;
    
    OfflineMapClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Network is checked before the prompt, so no dialog appears when a download could not
        // begin.
        if (!BaseActivity.isNetworkAvailable())
        {
            activity.showToast("必须开启网络才能下载离线地图");
        }
        else
        {
            // 弹出下载离线地图提示框
            new DialogBuilder(activity)
                    .setMessage(
                        "下载离线地图能节省日常刷卡、查看考勤、查看客户位置等操作时的网络流量。建议开启WIFI下载。\n是否现在下载？")
                    .setPositiveButton("是", new OfflineMapConfirmListener(this))
                    .setNegativeButton("否", new OfflineMapCancelListener(this)).show();
        }
    }

}
