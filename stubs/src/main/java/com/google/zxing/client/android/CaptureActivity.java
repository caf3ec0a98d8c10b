/*
 * Stand-in for the barcode-scanner app's capture activity (com.google.zxing.client.android; the
 * scanner app classes are not served by any registry here): the base of an activity that shows
 * the camera preview on a SurfaceView and gets decoded barcodes from its CaptureActivityHandler.
 * It is one of the app's own activities (BaseActivity) so its subclasses keep the app's helpers.
 */
package com.google.zxing.client.android;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;
import com.zalronix.remotemanager.BaseActivity;

public abstract class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

    /** The camera the preview frames come from. */
    public abstract CameraManager getCameraManager();

    /** The handler that runs the decoding for this activity. */
    public abstract Handler getHandler();

    /**
     * A barcode was decoded: the result, the preview frame it was found in (null when it did not
     * come from the camera) and the scale from the frame to that bitmap.
     */
    public abstract void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor);

    /** Redraws the viewfinder over the preview. */
    public abstract void refreshViewfinder();
}
