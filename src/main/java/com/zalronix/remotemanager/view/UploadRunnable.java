package com.zalronix.remotemanager.view;

/**
 * Runs the optional pre-photo upload step, then opens the camera, either directly or once the
 * uploader reports completion.
 */
class UploadRunnable implements Runnable {
    final PhotoUuidTask owner;

    UploadRunnable(PhotoUuidTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Without an uploader the camera starts at once; otherwise startCamera waits for the
        // uploader's callback.
        if (owner.photoField.onBeforeTakePhotoListener != null) {
            owner.photoField.onBeforeTakePhotoListener.upload(owner.photoField.photoToTakeUUID,
                    owner.photoField.ownerId, owner.photoField.ownerType, new UploadDoneCallback(this));
        } else {
            owner.photoField.startCamera();
        }
    }
}
