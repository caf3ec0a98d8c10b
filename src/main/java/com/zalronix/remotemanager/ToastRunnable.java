/*
 * Holds the message and duration so the toast can be built later, when run executes, from the
 * holder activity's context.
 */
package com.zalronix.remotemanager;

import android.view.Gravity;
import android.widget.Toast;

/**
 * 居中显示提示
 */
class ToastRunnable implements Runnable {

    final BaseActivity holder;
    final String message;
    final int duration;

    ToastRunnable(BaseActivity holder, String message, int duration) {
        this.holder = holder;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        Toast toast = Toast.makeText(holder.getContext(), this.message, this.duration);
        // Offsets of 0 and 0 keep the toast at the exact screen center.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
