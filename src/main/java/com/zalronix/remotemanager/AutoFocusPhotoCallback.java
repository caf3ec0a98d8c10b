package com.zalronix.remotemanager;

import android.hardware.Camera;

class AutoFocusPhotoCallback implements Camera.AutoFocusCallback {
    final PhotographActivity activity;

    AutoFocusPhotoCallback(PhotographActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // The picture is taken whether or not focusing succeeded. Only the JPEG callback is
        // supplied.
        camera.takePicture(null, null, null, new SavePictureCallback(this));
    }
}
