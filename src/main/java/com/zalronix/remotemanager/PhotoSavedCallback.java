/*
 * Prepares a form field before a photo is captured. The field's attribute type is recorded as the
 * one being entered, and then the attribute is repaired when needed. PhotoUploadDoneCallback tells
 * the uploader to go on once saveAttributes reports back.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.PhotoOwnerTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormAttributeTable;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.view.PhotoUploader;
import com.zalronix.remotemanager.view.UploadCallback;

/**
 * Before a photo is taken, the owning attribute is made active and saved, and then all attributes
 * are saved.
 */
class PhotoSavedCallback implements PhotoUploader {
    final DynamicFormActivity activity;
    final DynamicFormState holder;

    PhotoSavedCallback(DynamicFormActivity activity, DynamicFormState state) {
        this.activity = activity;
        this.holder = state;
    }

    @Override
    public void onBeforeTakePhoto(String uuid, long id, PhotoOwnerTypeEnum type, UploadCallback callback) {
        // mEnterAttributeTypeId is set before any save, so it is already in place when
        // saveAttributes runs.
        this.activity.mEnterAttributeTypeId = this.holder.templateAttributeType.getId();
        // Only an attribute with an id of 0 or below, or a disabled one, is stored here; an id of
        // -12 becomes 12, and 0 stays 0.
        if (this.holder.attribute.getId() <= 0 || this.holder.attribute.getDisabled()) {
            if (this.holder.attribute.getId() <= 0) {
                this.holder.attribute.setId(-this.holder.attribute.getId());
            }
            this.holder.attribute.setDisabled(false);
            try {
                this.activity.getDatabaseHelper().getDao(DynamicFormAttributeTable.class).createOrUpdate(this.holder.attribute);
            } catch (Exception err) {
                // A failed save is only logged, and the flow still continues to saveAttributes.
                LoggerManager.getInstance().getErrorLogger().log(this.activity.logTag + " save photo attr fail, err=" + err.toString());
            }
        }
        // The hook callback's onDone fires from the saveAttributes result, whatever the outcome.
        this.activity.saveAttributes(new PhotoUploadDoneCallback(this, callback));
    }
}
