package com.zalronix.remotemanager.util;

import com.zalronix.remotemanager.SettingActivity;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;

import java.util.List;

/**
 * 推送指令：补传照片。The photos are known by their file names only, so no local row is marked.
 */
class ReuploadPhotosTask implements Runnable {
    final PushMessageReceiver receiver;
    final List<PhotoTable> photos;

    ReuploadPhotosTask(PushMessageReceiver receiver, List<PhotoTable> photos) {
        this.receiver = receiver;
        this.photos = photos;
    }

    @Override
    public void run() {
        LoggerManager.getInstance().getActionLogger().log(receiver.tag + " reupload " + photos.size() + " photos on push");
        SettingActivity.uploadPhotos(photos, null, null);
    }
}
