/*
 * Bridges saveAttributes back to the photo uploader: onResult ignores the success flag and message
 * and calls the UploadCallback's onDone.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.UploadCallback;

class PhotoUploadDoneCallback implements ResultCallback {
    final UploadCallback callback;
    final PhotoSavedCallback parent;

    PhotoUploadDoneCallback(PhotoSavedCallback parent, UploadCallback uploadCallback) {
        this.parent = parent;
        this.callback = uploadCallback;
    }

    @Override
    public void onResult(boolean success, String message) {
        this.callback.onDone();
    }
}
