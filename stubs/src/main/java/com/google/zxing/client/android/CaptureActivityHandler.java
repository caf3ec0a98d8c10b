/*
 * Stand-in for the barcode-scanner app class
 * com.google.zxing.client.android.CaptureActivityHandler (the scanner app classes are not served
 * by any registry here). It asks the camera for preview frames, decodes each on its own thread with
 * the zxing core MultiFormatReader, and hands a decoded barcode to the capture activity. Message
 * codes: 1 decode a frame, 2 decode failed, 3 decode succeeded (obj = Result), 5 restart the
 * preview.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

public final class CaptureActivityHandler extends Handler {

    static final int DECODE = 1;
    static final int DECODE_FAILED = 2;
    static final int DECODE_SUCCEEDED = 3;
    static final int RESTART_PREVIEW = 5;

    private static final String BARCODE_BITMAP = "barcode_bitmap";
    private static final String BARCODE_SCALED_FACTOR = "barcode_scaled_factor";

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private State state;

    /**
     * Starts decoding for the activity. Without formats every format the reader knows is tried;
     * baseHints and characterSet are added to the reader's hints.
     */
    public CaptureActivityHandler(Context context, CaptureActivity activity, Collection<BarcodeFormat> decodeFormats,
                                  Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        this.activity = activity;
        this.cameraManager = cameraManager;

        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);

        decodeThread = new HandlerThread("DecodeThread");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };

        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case RESTART_PREVIEW:
                restartPreviewAndDecode();
                break;
            case DECODE_SUCCEEDED:
                state = State.SUCCESS;
                Bundle bundle = message.getData();
                Bitmap barcode = null;
                float scaleFactor = 1.0f;
                if (bundle != null) {
                    barcode = bundle.getParcelable(BARCODE_BITMAP);
                    scaleFactor = bundle.getFloat(BARCODE_SCALED_FACTOR, 1.0f);
                }
                activity.handleDecode((Result) message.obj, barcode, scaleFactor);
                break;
            case DECODE_FAILED:
                state = State.PREVIEW;
                cameraManager.requestPreviewFrame(decodeHandler, DECODE);
                break;
            default:
                break;
        }
    }

    /** Stops the preview and the decoding thread; no result arrives afterwards. */
    public void quitSynchronously() {
        state = State.DONE;
        cameraManager.stopPreview();
        decodeHandler.removeMessages(DECODE);
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
            activity.refreshViewfinder();
        }
    }

    /** Runs on the decoding thread. */
    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data, width, height);
        try {
            rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            // no barcode in this frame
        } finally {
            reader.reset();
        }
        if (rawResult != null) {
            Message message = Message.obtain(this, DECODE_SUCCEEDED, rawResult);
            int[] pixels = source.renderThumbnail();
            int thumbWidth = source.getThumbnailWidth();
            int thumbHeight = source.getThumbnailHeight();
            Bitmap bitmap = Bitmap.createBitmap(thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, thumbWidth, 0, 0, thumbWidth, thumbHeight);
            Bundle bundle = new Bundle();
            bundle.putParcelable(BARCODE_BITMAP, bitmap);
            bundle.putFloat(BARCODE_SCALED_FACTOR, (float) thumbWidth / source.getWidth());
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(this, DECODE_FAILED).sendToTarget();
        }
    }
}
