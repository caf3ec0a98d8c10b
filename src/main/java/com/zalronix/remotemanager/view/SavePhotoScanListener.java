/*
 * Scan-completion callback for saved photos; it ignores the scanned path and URI, so completion
 * triggers nothing further.
 */
package com.zalronix.remotemanager.view;

import android.media.MediaScannerConnection;
import android.net.Uri;

class SavePhotoScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final SavePhotoCallback owner;

    SavePhotoScanListener(SavePhotoCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
