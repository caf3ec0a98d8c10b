/*
 * UI-thread step after a successful report load: it closes the loading dialog, shows the edit and
 * delete buttons when permitted, fills the title, content and address views, and shows the photo
 * area only when photos exist, in read-only mode.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.PhotoOwnerTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;

import java.util.List;

class ReportLoadedUiUpdater implements Runnable {
    final PromotionReportLoadTask task;
    final boolean permitted;
    final List<PhotoTable> photos;
    
    
    ReportLoadedUiUpdater(PromotionReportLoadTask task, boolean permitted, List<PhotoTable> photos) {
        this.task = task;
        this.permitted = permitted;
        this.photos = photos;
    }
    
    public void run() {
        // 隐藏加载圈
        if (task.activity.loadingDialog != null && task.activity.loadingDialog.isShowing()) {
            task.activity.loadingDialog.dismiss();
            task.activity.loadingDialog = null;
        }
        
        // 根据权限判断是否显示编辑和删除按钮
        if (permitted) {
            task.activity.editButton.setVisibility(View.VISIBLE);
            task.activity.deleteButton.setVisibility(View.VISIBLE);
        }
        
        // 显示报告数据
        task.activity.titleEdit.setText(task.activity.report.getTitle());
        task.activity.contentEdit.setText(task.activity.report.getContent());
        task.activity.positionText.setText(task.activity.report.getAddress());
        if (photos.isEmpty()) {
            task.activity.photosLayout.setVisibility(View.GONE);
        } else {
            task.activity.photosLayout.setVisibility(View.VISIBLE);
            // Owner id and type are set before the photos are added, with edit mode off so the
            // report's photos are view only.
            task.activity.photoField.setOwnerId(task.activity.report.getId());
            task.activity.photoField.setOwnerType(PhotoOwnerTypeEnum.PROMOTION_ACTIVITY_REPORT);
            task.activity.photoField.setEditMode(false);
            for (PhotoTable photo : photos) {
                task.activity.photoField.addPhoto(photo);
            }
        }
    }
}
