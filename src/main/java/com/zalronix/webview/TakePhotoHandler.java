/*
 * Starts a photo capture for a takePhoto request and leaves completion to
 * MMAActivity.onActivityResult. It stores the page's callback, the capture time and a generated
 * file name on the activity. It then launches the system camera or, if that is turned off or fails
 * to start, PhotographActivity, both with REQUEST_CODE.
 */
package com.zalronix.webview;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.zalronix.remotemanager.MainApplication;
import com.zalronix.remotemanager.PhotographActivity;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.OfflineDbHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.UUID;

class TakePhotoHandler implements BridgeHandler {
    /** 拍照结果以此请求码回到MMAActivity.onActivityResult */
    static final int REQUEST_CODE = 12001;
    final MMAActivity activity;

    TakePhotoHandler(MMAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(String data, ResponseCallback callback) {
        // 照片文件名（即照片uuid）：账号_拍照时间_随机串，拍照结束后按此文件名读取照片
        activity.photoCallback = callback;
        activity.photoTime = System.currentTimeMillis();
        // The name takes the form <account>_<17-digit yyyyMMddHHmmssSSS time>_<32 hex characters
        // of a UUID without dashes>.
        activity.photoUuid = String.format("%s_%s_%s", AccountManager.getInstance().getAccount(),
                new SimpleDateFormat("yyyyMMddHHmmssSSS").format(activity.photoTime),
                UUID.randomUUID().toString().replace("-", ""));
        File photoFile = new File(OfflineDbHelper.getAccessoryImagesDir(), activity.photoUuid);
        // 使用系统默认相机进行拍照，无法启动时调用私有自定义拍照
        if (MainApplication.getPrefs().getBoolean("defaultCamera", true)) {
            try {
                Intent callCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                callCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                activity.startActivityForResult(callCameraIntent, REQUEST_CODE);
                return;
            } catch (Exception e) {
                LoggerManager.getInstance().getErrorLogger().log("start camera fail, err=" + e.toString());
            }
        }
        Intent intent = new Intent(activity, PhotographActivity.class);
        intent.putExtra("photoPath", photoFile.getPath());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
