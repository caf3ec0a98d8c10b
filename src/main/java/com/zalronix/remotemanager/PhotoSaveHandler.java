/*
 * Called with the new photo's uuid before capture; ownerId and ownerType are not used here. The
 * callback is told done on every path, so capture goes on whether or not the save below succeeds.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.PhotoOwnerTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.VisitationAttributeTable;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.view.PhotoUploader;
import com.zalronix.remotemanager.view.UploadCallback;

/**
 * Before-take-photo hook. It records the uuid and attribute type on the activity, makes sure the
 * attribute row is stored and enabled, then reports done.
 */
class PhotoSaveHandler implements PhotoUploader {

    PhotoSaveHandler(VisitActivity a, VisitFieldItem i) {
        activity = a;
        item = i;
    }

    @Override
    public void onBeforeTakePhoto(String uuid, long ownerId, PhotoOwnerTypeEnum ownerType, UploadCallback callback) {
        activity.photoToTakeUuid = uuid;
        activity.enterAttributeTypeId = item.attrType.getId();
        VisitationAttributeTable visitAttrTbl =
                item.attrs.get(0);
        // A save happens only when the id is zero or negative or the row is disabled; an enabled
        // row with a positive id is left as it is. An id of 0 stays 0 and is passed to
        // createOrUpdate unchanged.
        if (visitAttrTbl.getId() <= 0 || visitAttrTbl.getDisabled()) {
            if (visitAttrTbl.getId() < 0) {
                visitAttrTbl.setId(0 - visitAttrTbl.getId());
            }
            visitAttrTbl.setDisabled(false);
            try {
                activity.getDatabaseHelper().getDao(VisitationAttributeTable.class)
                        .createOrUpdate(visitAttrTbl);
            } catch (Exception e) {
                // Only the message is logged here, without the exception logging that
                // OrderClickListener also does.
                LoggerManager.getInstance().getErrorLogger().log(
                        activity.logTag + " save photo attr fail, err=" + e.toString()
                );
            }
        }

        callback.onDone();
    }

    final VisitActivity activity;
    final VisitFieldItem item;
}
