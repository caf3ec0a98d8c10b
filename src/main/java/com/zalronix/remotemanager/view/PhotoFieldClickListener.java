package com.zalronix.remotemanager.view;

import android.view.View;

/**
 * Tapping the photo field starts the photo-taking flow through takePhoto.
 */
class PhotoFieldClickListener implements View.OnClickListener {
    final PhotoFieldView owner;

    PhotoFieldClickListener(PhotoFieldView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.takePhoto();
    }
}
