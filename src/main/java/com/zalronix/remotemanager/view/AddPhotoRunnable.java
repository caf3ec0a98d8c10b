/*
 * Creates a zoomable PhotoView in the owner's context, limits zoom to 1x–8x with a 3x middle step,
 * and appends it to the owner's photoViews list.
 */
package com.zalronix.remotemanager.view;

import uk.co.senab.photoview.PhotoView;

class AddPhotoRunnable implements Runnable {
    final PhotoFieldView owner;

    AddPhotoRunnable(PhotoFieldView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final PhotoView imageView = new PhotoView(
                this.owner.getContext());
        imageView.setMinimumScale(1F);
        imageView.setMaximumScale(8F);
        imageView.setMediumScale(3F);
        this.owner.photoViews.add(imageView);
    }
}
