package com.zalronix.remotemanager;

import android.app.Activity;
import android.view.View;

class ImageViewCloseListener implements View.OnClickListener {
    final ImageViewActivity activity;

    ImageViewCloseListener(ImageViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((Activity) activity.getContext()).finish();
    }
}
