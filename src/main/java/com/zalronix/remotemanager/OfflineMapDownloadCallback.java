/*
 * Receives events from the offline map manager that OfflineMapDownloadConfirmListener creates. It
 * logs every download event and turns two status values into toasts, while update-check and
 * removal events are ignored.
 */
package com.zalronix.remotemanager;

import android.widget.Toast;

import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.zalronix.remotemanager.util.LoggerManager;

class OfflineMapDownloadCallback implements OfflineMapManager.OfflineMapDownloadListener {
    
    final OfflineMapDownloadConfirmListener owner;
    
    OfflineMapDownloadCallback(OfflineMapDownloadConfirmListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void onDownload(int status, int completed, String cityName) {
        // Logged for every status, including the ones that produce no toast.
        LoggerManager.getInstance().getActionLogger().log(
                "SettingActivity downloading map, status=" + status + ", completeCode=" + completed + ", name=" + cityName);
        // Status -1 shows the failure toast and 0 shows progress, so a completed value of 42 gives
        // a 42% toast. Any other status is only logged.
        switch (status) {
            case -1:
                owner.activity.showToast("下载地图失败，请检查网络或稍后再试",
                        Toast.LENGTH_LONG);
                break;

            case 0:
                owner.activity.showToast("正在下载,已完成：" + completed + "%", Toast.LENGTH_LONG);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCheckUpdate(boolean haveNew, String cityName) {
    }

    @Override
    public void onRemove(boolean remove, String cityName, String completCode) {
    }
}
