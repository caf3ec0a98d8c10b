/*
 * Runs before a photo is taken for an exhibition attribute. It records the photo uuid and the
 * attribute type id on the activity and enables the holder's first attribute. Only then does it
 * let the flow continue through callback.onDone.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.PhotoOwnerTypeEnum;
import com.zalronix.remotemanager.view.PhotoUploader;
import com.zalronix.remotemanager.view.UploadCallback;

class PhotoUploadListener implements PhotoUploader {

    final ExhibitionActivity activity;
    final ExhibitionItemHolder holder;

    PhotoUploadListener(ExhibitionActivity activityArg, ExhibitionItemHolder holderArg) {
        activity = activityArg;
        holder = holderArg;
    }

    @Override
    public void onBeforeTakePhoto(String uuid, long attrid, PhotoOwnerTypeEnum type, UploadCallback callback) {
        activity.photoToTakeUuid = uuid;
        activity.enterAttributeTypeId = holder.type.getId();
        // A negative attribute id is made positive before the attribute is enabled, so -12 becomes
        // 12.
        if (holder.attributes.get(0).getId() < 0) {
            holder.attributes.get(0).setId(-holder.attributes.get(0).getId());
        }
        holder.attributes.get(0).setDisabled(false);
        // onDone is called last, after all the activity and attribute state is set.
        callback.onDone();
    }
}
