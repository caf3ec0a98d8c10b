package com.zalronix.remotemanager.view;

import com.zalronix.remotemanager.common.offlinedb.PhotoTable;

/**
 * 代表回调：照片创建完成
 */
public interface PhotoCreateListener {

    /**
     * 通知照片创建完成的回调
     *
     * @param photo
     *            新建的表记录
     */
    void onCreated(PhotoTable photo);
}
