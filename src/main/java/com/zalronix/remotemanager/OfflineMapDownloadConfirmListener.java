/*
 * Handles the confirm button of the map download dialog. It reads the city typed into the dialog's
 * etText field, resolves it against the offline map manager's city list, and starts a download
 * under the resolved name. The manager is created on first use and kept on the activity, with an
 * OfflineMapDownloadCallback reporting progress. Each outcome ends in a toast: empty input,
 * unknown city, download started, or download failed.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;

class OfflineMapDownloadConfirmListener implements DialogInterface.OnClickListener {
    
    final SettingActivity activity;
    
    OfflineMapDownloadConfirmListener(SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first, so it closes even when the input is rejected; the field
        // is still read from the activity's dialogView afterwards.
        dialog.dismiss();
        
        EditText edit = (EditText) (activity.dialogView.findViewById(R.id.etText));
        // Missing, null or whitespace-only text falls through to the "enter a city" toast.
        if(edit != null 
                && edit.getText() != null
                && edit.getText().toString() != null
                && !edit.getText().toString().trim().isEmpty()) {
            String city = edit.getText().toString().trim();
            
            // replace removes every occurrence of the character, not only the trailing one, before
            // the name is matched.
            if(city.endsWith("市")) {
                city = city.replace("市", "");
            }
            
            // A manager is created on the first confirm and kept on the activity for later ones;
            // its callback reports download progress.
            if(activity.offlineMapManager == null) {
                activity.offlineMapManager = new OfflineMapManager(activity.getContext(),
                        new OfflineMapDownloadCallback(this));// 离线地图下载控制器
            }
            
            // Matching is by substring against each listed city name and the first hit wins. The
            // input is then replaced by the full listed name, so typing part of a name downloads
            // the city whose listed name contains it.
            boolean exists = false;
            ArrayList<OfflineMapCity> cityList = activity.offlineMapManager.getOfflineMapCityList();
            // A null or empty city list means no input can match.
            if(cityList != null && !cityList.isEmpty()) {
                for(OfflineMapCity c : cityList) {
                    if(c.getCity().contains(city)) {
                        city = c.getCity();
                        exists = true;
                        break;
                    }
                }
            }
            
            if(!exists) {
                // No match replaced the text, so the toast echoes the cleaned input.
                activity.showToast(city + "不存在，\n请输入正确的城市名称。", Toast.LENGTH_LONG);
            } else {
                // The inner catch handles the AMapException that starting the download declares.
                // The outer catch covers any other exception, also from the logging calls, and
                // writes it to the error log.
                try {
                    LoggerManager.getInstance().getActionLogger().log(
                            "SettingActivity to download map for city " + city);
                    try {
                        activity.offlineMapManager.downloadByCityName(city);// 按照城市名下载
                         
                        LoggerManager.getInstance().getActionLogger().log(
                                "SettingActivity succ to start download map for city " + city);
                        
                        activity.showToast("开始下载 " + city + " 离线地图", Toast.LENGTH_LONG);
                    } catch (AMapException e) {
                        LoggerManager.getInstance().getActionLogger().log(
                                "SettingActivity fail to start download map for city " + city);
                        
                        activity.showToast("下载失败，请检查网络", Toast.LENGTH_LONG);
                    }
                } catch (Exception e) {
                    activity.showToast("下载失败，请检查网络", Toast.LENGTH_LONG);
                    e.printStackTrace();
                    LoggerManager.getInstance().getErrorLogger().logException(e);
                    LoggerManager.getInstance().getErrorLogger().log("开启下载" + city + "离线地图失败");
                }
            }
        } else {
            // Reached when the field is missing or blank after trimming.
            activity.showToast("请先输入城市名称", Toast.LENGTH_LONG);
        }
    }
}
