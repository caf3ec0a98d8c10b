package com.zalronix.remotemanager.view;

/**
 * Resumes the deferred camera start once the before-take-photo hook signals that its processing
 * has finished.
 */
class UploadDoneCallback implements UploadCallback {
    final UploadRunnable owner;

    UploadDoneCallback(UploadRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
        this.owner.owner.photoField.startCamera();
    }
}
