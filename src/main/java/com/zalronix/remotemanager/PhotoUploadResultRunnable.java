package com.zalronix.remotemanager;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.DialogBuilder;

import org.json.JSONArray;

/**
 * UI-thread end of the settings photo upload: closes progress, updates the photo row and shows
 * the result. result holds the ids of the photos that still need sending.
 */
class PhotoUploadResultRunnable implements Runnable {

    final UncommittedPhotoCallbackAdapter owner;

    final JSONArray result;

    PhotoUploadResultRunnable(UncommittedPhotoCallbackAdapter owner, JSONArray result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        SettingActivity activity = owner.owner.activity;
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }

        // A null or empty array means every photo went up.
        boolean allSent = result == null || result.length() < 1;
        if (allSent) {
            activity.uploadPhotosView.setText(activity.getString(R.string.upload_photos));
        } else {
            activity.uploadPhotosView.setText(activity.getString(R.string.upload_photos) + " (" + result.length() + "张未提交)");
        }

        new DialogBuilder(activity.getContext())
                .setMessage(allSent ? "照片上传完成" : "部分照片上传失败，请检查网络后再试。")
                .setPositiveButton("确定", new DismissListener(activity))
                .show();
    }
}
