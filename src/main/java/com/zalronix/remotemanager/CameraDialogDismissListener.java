package com.zalronix.remotemanager;

import android.content.DialogInterface;

/**
 * Closes the camera error dialog and finishes the photo activity, because no camera is usable.
 */
class CameraDialogDismissListener implements DialogInterface.OnClickListener {
    final CameraSurfaceCallback owner;

    CameraDialogDismissListener(CameraSurfaceCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.activity.finish();
    }
}
