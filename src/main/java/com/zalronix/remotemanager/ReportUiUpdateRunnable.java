/*
 * Dismisses the loading dialog first, then fills the views, and finally binds the photo field to
 * the chosen report's id.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.PhotoOwnerTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;

import java.util.List;

/**
 * Fills the edit form from the loaded report and its photos on the UI thread.
 */
class ReportUiUpdateRunnable implements Runnable {
    final ReportDraftLoader loader;
    final List<PhotoTable> photos;

    ReportUiUpdateRunnable(ReportDraftLoader loader, List<PhotoTable> photos) {
        this.loader = loader;
        this.photos = photos;
    }

    @Override
    public void run() {
        if (loader.activity.loadingDialog != null && loader.activity.loadingDialog.isShowing()) {
            loader.activity.loadingDialog.dismiss();
            loader.activity.loadingDialog = null;
        }

        // The placeholder title given to new add drafts is left out, so the field stays empty. Any
        // other non-null title is shown.
        if (loader.activity.report.getTitle() != null && !loader.activity.report.getTitle().equals("活动上报")) {
            loader.activity.titleEdit.setText(loader.activity.report.getTitle());
        }

        loader.activity.contentEdit.setText(loader.activity.report.getContent());
        loader.activity.positionText.setText(loader.activity.report.getAddress());

        // Photos are added only to an empty field, so photos already in it are not listed twice.
        if (loader.activity.photoField.getPhotos().isEmpty()) {
            for (PhotoTable photo : photos) {
                loader.activity.photoField.addPhoto(photo);
            }
        }

        loader.activity.photoField.setEditMode(true);
        // The owner is the draft's id, not originalReport's, so photos from this screen attach to
        // the draft row.
        loader.activity.photoField.setOwnerId(loader.activity.report.getId());
        loader.activity.photoField.setOwnerType(PhotoOwnerTypeEnum.PROMOTION_ACTIVITY_REPORT);
    }
}
