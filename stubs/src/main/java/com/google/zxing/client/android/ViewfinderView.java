/*
 * Stand-in for the barcode-scanner app class com.google.zxing.client.android.ViewfinderView (the
 * scanner app classes are not served by any registry here): the view laid over the camera
 * preview. It holds the camera it belongs to and draws nothing of its own.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.client.android.camera.CameraManager;

public final class ViewfinderView extends View {

    private CameraManager cameraManager;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void drawViewfinder() {
        invalidate();
    }
}
