package com.zalronix.remotemanager.view;

import java.text.SimpleDateFormat;
import java.util.UUID;

/**
 * Worker started by takePhoto: names the photo about to be taken and stamps the time it was
 * asked for, then closes the loading dialog and lets UploadRunnable start the camera on the UI
 * thread.
 */
class PhotoUuidTask implements Runnable {
    final PhotoFieldView photoField;
    final String accountId;

    PhotoUuidTask(PhotoFieldView photoField, String accountId) {
        this.photoField = photoField;
        this.accountId = accountId;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        // 照片文件名（即照片uuid）：账号_拍照时间_随机串，拍照结束后按此文件名读取照片
        photoField.photoToTakeUUID = String.format("%s_%s_%s", accountId,
                new SimpleDateFormat("yyyyMMddHHmmssSSS").format(now),
                UUID.randomUUID().toString().replace("-", ""));
        // 触发拍照的时间，拍照完成后作为照片的创建时间写在照片上
        photoField.photoRequestTime = now;

        if (photoField.loadingDialog != null) {
            photoField.loadingDialog.dismiss();
        }
        photoField.post(new UploadRunnable(this));
    }
}
