/*
 * Shows a long toast in the photo field's context, reached through the transform's owner, telling
 * the user a data error occurred and to restart.
 */
package com.zalronix.remotemanager.view;

import android.widget.Toast;

class DataErrorToast implements Runnable {
    final PhotoCompressTransform owner;

    DataErrorToast(PhotoCompressTransform owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.owner.getContext(), "数据异常，请重启应用后再试",
                Toast.LENGTH_LONG).show();
    }
}
