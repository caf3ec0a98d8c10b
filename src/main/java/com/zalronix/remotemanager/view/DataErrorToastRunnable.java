package com.zalronix.remotemanager.view;

import android.widget.Toast;

/**
 * Posted to the photo field so the data-error toast is shown on the UI thread when no account is
 * known and no camera is started.
 */
class DataErrorToastRunnable implements Runnable {
    final PhotoFieldView owner;

    DataErrorToastRunnable(PhotoFieldView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.getContext(), "数据异常，请重启应用后再试",
                Toast.LENGTH_LONG).show();
    }
}
