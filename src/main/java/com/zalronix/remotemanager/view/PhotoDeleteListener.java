package com.zalronix.remotemanager.view;

import com.zalronix.remotemanager.common.offlinedb.PhotoTable;

/**
 * 代表回调：照片被删除
 */
public interface PhotoDeleteListener {

    /**
     * 通知照片被删除
     *
     * @param photo
     *            删掉的照片信息
     */
    void onDeleted(PhotoTable photo);
}
