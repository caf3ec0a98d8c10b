/*
 * Picasso target that writes the downloaded bitmap to the chosen file as a quality-100 JPEG, asks
 * the media scanner to index the file, and shows a short toast with the saved path. A failed load
 * and the placeholder stage do nothing.
 */
package com.zalronix.remotemanager.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class SavePhotoCallback implements Target {
    final SavePhotoClickListener owner;
    final File file;

    SavePhotoCallback(SavePhotoClickListener owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        // A write failure is only printed; the scan and the success toast below are then skipped.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(this.file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            // close runs here and again in finally; closing a FileOutputStream a second time has
            // no effect.
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }

        // Scanning makes the new file visible to gallery apps; the listener passed in does nothing
        // with the result.
        MediaScannerConnection.scanFile(this.owner.owner.getContext(),
                new String[]{file.getAbsolutePath()}, null, new SavePhotoScanListener(this));
        Toast.makeText(owner.owner.getContext(), "已保存到" + file.getAbsolutePath(),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * A failed download shows no message and writes no file.
     */
    @Override
    public void onBitmapFailed(Drawable drawable) {

    }

    @Override
    public void onPrepareLoad(Drawable drawable) {

    }
}
