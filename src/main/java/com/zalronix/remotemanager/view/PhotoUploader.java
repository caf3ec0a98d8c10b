package com.zalronix.remotemanager.view;

import com.zalronix.remotemanager.common.PhotoOwnerTypeEnum;

/**
 * 代表拍照前调用的照片处理器
 */
public interface PhotoUploader {

    /**
     * 在拍照前调用，处理完成后通过回调继续拍照
     *
     * @param uuid
     *            照片的GUID
     * @param ownerId
     *            照片主人的ID
     * @param ownerType
     *            照片主人的类型
     * @param cb
     *            处理完成后的回调
     */
    void onBeforeTakePhoto(String uuid, long ownerId, PhotoOwnerTypeEnum ownerType, UploadCallback cb);
}
