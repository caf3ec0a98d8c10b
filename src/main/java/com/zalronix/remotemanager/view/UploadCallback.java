package com.zalronix.remotemanager.view;

/**
 * 代表处理已完成的回调
 */
public interface UploadCallback {

    /**
     * 处理已完成
     */
    void onDone();
}
