package com.zalronix.remotemanager;

import android.app.Activity;
import android.hardware.Camera;

import java.io.File;
import java.io.FileOutputStream;

class SavePictureCallback implements Camera.PictureCallback {
    final AutoFocusPhotoCallback focusCallback;

    SavePictureCallback(AutoFocusPhotoCallback focusCallback) {
        this.focusCallback = focusCallback;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // The target path comes from the "photoPath" intent extra. A missing extra fails here,
        // outside the try.
        File pictureFile = new File(focusCallback.activity.getIntent().getExtras().getString("photoPath"));
        try {
            FileOutputStream filecon = new FileOutputStream(pictureFile.getPath());
            filecon.write(data);
            filecon.close();
            // RESULT_OK is set only after write and close both succeed. On failure the activity
            // still finishes, without that result.
            focusCallback.activity.setResult(Activity.RESULT_OK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        focusCallback.activity.finish();
    }
}
