/*
 * Stand-in for the barcode-scanner app class
 * com.google.zxing.client.android.camera.CameraManager (the scanner app classes are not served by
 * any registry here). The camera is a device: this one opens nothing. While previewing, each
 * requested preview frame is the picture a test has set with setTestFrame (as its luminance
 * plane, the way a camera delivers NV21 data), at most ten frames a second; with none set no frame
 * comes, as from a camera that shows nothing.
 */
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

public final class CameraManager {

    private static final long FRAME_INTERVAL_MS = 100L;

    private static volatile Bitmap testFrame;

    private final Context context;
    private boolean open;
    private boolean previewing;
    private boolean torch;
    private int requestedFramingRectWidth;
    private int requestedFramingRectHeight;

    public CameraManager(Context context) {
        this.context = context;
    }

    /** Test hook: the picture the camera sees from now on (null: nothing). */
    public static void setTestFrame(Bitmap frame) {
        testFrame = frame;
    }

    public synchronized boolean isOpen() {
        return open;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        open = true;
    }

    public synchronized void closeDriver() {
        previewing = false;
        open = false;
    }

    public synchronized void startPreview() {
        if (open) {
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        previewing = false;
    }

    public synchronized void setTorch(boolean newSetting) {
        torch = newSetting;
    }

    /** The size, in preview pixels, of the part of the frame to scan. */
    public synchronized void setManualFramingRect(int width, int height) {
        requestedFramingRectWidth = width;
        requestedFramingRectHeight = height;
    }

    /**
     * Asks for one preview frame; it arrives at the handler as a message with the given what,
     * the luminance bytes as obj and the width and height as arg1 and arg2.
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        Bitmap frame = testFrame;
        if (handler == null || !previewing || frame == null) {
            return;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] luminance = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xff;
            int g = (p >> 8) & 0xff;
            int b = p & 0xff;
            luminance[i] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
        }
        handler.sendMessageDelayed(Message.obtain(handler, message, width, height, luminance), FRAME_INTERVAL_MS);
    }

    /** The luminance source over a whole preview frame. */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}
