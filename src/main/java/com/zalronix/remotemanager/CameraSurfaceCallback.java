package com.zalronix.remotemanager;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.view.DialogBuilder;

/**
 * Drives the activity's camera from surface events. The camera is held on activity.camera, opened
 * in surfaceCreated and released in surfaceDestroyed.
 */
class CameraSurfaceCallback implements SurfaceHolder.Callback {
    final PhotographActivity activity;

    CameraSurfaceCallback(PhotographActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opening is skipped when a camera is already held, so a repeated surfaceCreated never
        // opens a second instance.
        if (activity.camera == null) {
            try {
                // A negative cameraId means no particular camera was chosen, so the no-argument
                // open picks the default one.
                if (activity.cameraId >= 0) {
                    activity.camera = Camera.open(activity.cameraId);
                } else {
                    activity.camera = Camera.open();
                }
                LoggerManager.getInstance().getActionLogger().log("camera opened " + activity.camera);
            } catch (RuntimeException exception) {
                // Camera.open throws when the camera is busy or unavailable. activity.camera then
                // stays null and the dialog below reports it.
                LoggerManager.getInstance().getErrorLogger().log(exception);
                LoggerManager.getInstance().getErrorLogger().log("open camera fail, " + exception);
            }
            if (activity.camera == null) {
                new DialogBuilder(activity.getContext()).setTitle("相机异常").setMessage("请重启手机再拍照").setNegativeButton("确定", new CameraDialogDismissListener(this)).show();
            } else {
                try {
                    activity.camera.setPreviewDisplay(holder);
                } catch (Throwable e) {
                    // If the preview surface cannot be attached, the camera is released and nulled
                    // so later callbacks see no camera, then the activity closes.
                    if (activity.camera != null) {
                        try {
                            activity.camera.release();
                            LoggerManager.getInstance().getActionLogger().log(activity.logTag + " camera released " + activity.camera + " for setPreviewDisplay fail " + e.toString());
                            activity.camera = null;
                        } catch (Throwable ignore) {
                        }
                    }
                    activity.finish();
                }
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // This can arrive after a failed open; with no camera there is nothing to configure or
        // preview.
        if (activity.camera == null) {
            LoggerManager.getInstance().getErrorLogger().log("surfaceChanged camera not opened yet ");
        } else {
            try {
                activity.camera.setDisplayOrientation(90);
            } catch (Exception e) {
                LoggerManager.getInstance().getErrorLogger().log(e);
                LoggerManager.getInstance().getErrorLogger().log("camera setDisplayOrientation fail");
            }

            // Each parameter gets its own get/set round, so one value the device rejects, such as
            // autofocus or flash, does not discard the others.
            try {
                Camera.Parameters param = activity.camera.getParameters();
                param.setPictureFormat(ImageFormat.JPEG);
                activity.camera.setParameters(param);
            } catch (Exception e) {
                LoggerManager.getInstance().getErrorLogger().log(e);
                LoggerManager.getInstance().getErrorLogger().log("camera param setPictureFormat fail");
            }

            try {
                Camera.Parameters param = activity.camera.getParameters();
                // Rotation written into the saved JPEG: 270 for the front camera, 90 for the back.
                if (activity.useFrontCamera) {
                    param.setRotation(270);
                } else {
                    param.setRotation(90);
                }
                activity.camera.setParameters(param);
            } catch (Exception e) {
                LoggerManager.getInstance().getErrorLogger().log(e);
                LoggerManager.getInstance().getErrorLogger().log("camera param setRotation fail");
            }

            try {
                Camera.Parameters param = activity.camera.getParameters();
                param.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                activity.camera.setParameters(param);
            } catch (Exception e) {
                LoggerManager.getInstance().getErrorLogger().log(e);
                LoggerManager.getInstance().getErrorLogger().log("camera param setFocusMode fail");
            }

            try {
                Camera.Parameters param = activity.camera.getParameters();
                param.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                activity.camera.setParameters(param);
            } catch (Exception e) {
                LoggerManager.getInstance().getErrorLogger().log(e);
                LoggerManager.getInstance().getErrorLogger().log("camera param setFlashMode fail");
            }

            try {
                Camera.Parameters param = activity.camera.getParameters();
                param.setJpegQuality(100);
                activity.camera.setParameters(param);
            } catch (Exception e) {
                LoggerManager.getInstance().getErrorLogger().log(e);
                LoggerManager.getInstance().getErrorLogger().log("camera param setJpegQuality fail");
            }

            // Preview starts even when some of the parameter updates above failed.
            activity.camera.startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (activity.camera != null) {
            try {
                // The preview callback is cleared and the preview stopped before release. The
                // reference is nulled only after release succeeds, so a failed release leaves it
                // in place.
                activity.camera.setPreviewCallback(null);
                activity.camera.stopPreview();
                activity.camera.release();
                LoggerManager.getInstance().getActionLogger().log(activity.logTag + " surfaceDestroyed camera released " + activity.camera);
                activity.camera = null;
            } catch (Throwable t) {
                LoggerManager.getInstance().getErrorLogger().log(t);
                LoggerManager.getInstance().getErrorLogger().log(activity.logTag + " surfaceDestroyed release camera fail, " + t);
            }
        }
    }
}
