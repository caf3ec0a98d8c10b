package com.zalronix.remotemanager;

import android.view.View;

/**
 * Forwards any click on its view to activity.takePhoto.
 */
class TakePhotoClickListener implements View.OnClickListener {
    final PhotographActivity activity;

    TakePhotoClickListener(PhotographActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.takePhoto();
    }
}
