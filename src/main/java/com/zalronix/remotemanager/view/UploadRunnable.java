package com.zalronix.remotemanager.view;

/**
 * Runs the optional before-take-photo hook, then opens the camera, either directly or once the
 * hook reports completion.
 */
class UploadRunnable implements Runnable {
    final PhotoUuidTask owner;

    UploadRunnable(PhotoUuidTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Without a hook the camera starts at once; otherwise startCamera waits for the
        // hook's callback.
        if (owner.photoField.onBeforeTakePhotoListener != null) {
            owner.photoField.onBeforeTakePhotoListener.onBeforeTakePhoto(owner.photoField.photoToTakeUUID,
                    owner.photoField.ownerId, owner.photoField.ownerType, new UploadDoneCallback(this));
        } else {
            owner.photoField.startCamera();
        }
    }
}
