/*
 * Shows a long toast in the photo field's context telling the user memory is low and to close
 * other apps.
 */
package com.zalronix.remotemanager.view;

import android.widget.Toast;

class LowMemoryToast implements Runnable {
    final PhotoCompressTransform owner;

    LowMemoryToast(PhotoCompressTransform owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.owner.getContext(), "内存不足，请关闭其他应用后再试",
                Toast.LENGTH_LONG).show();
    }
}
