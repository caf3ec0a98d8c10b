/*
 * Stand-in for the barcode-scanner app class com.google.zxing.client.android.AmbientLightManager
 * (the scanner app classes are not served by any registry here). The light sensor and the torch
 * are devices; this one only holds the camera it is started with.
 */
package com.google.zxing.client.android;

import android.content.Context;

import com.google.zxing.client.android.camera.CameraManager;

public final class AmbientLightManager {

    private CameraManager cameraManager;

    public AmbientLightManager(Context context) {
    }

    public void start(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void stop() {
        cameraManager = null;
    }
}
