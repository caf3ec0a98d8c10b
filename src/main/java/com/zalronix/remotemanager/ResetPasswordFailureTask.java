/*
 * Moves a network failure from ResetPasswordCallback.onFailure onto the UI thread and reports it
 * through showResetFailure using the exception's toString text.
 */
package com.zalronix.remotemanager;

import java.io.IOException;

class ResetPasswordFailureTask implements Runnable {
    final ResetPasswordCallback callback;
    final IOException error;

    ResetPasswordFailureTask(ResetPasswordCallback rpCallback, IOException e) {
        this.callback = rpCallback;
        this.error = e;
    }

    @Override
    public void run() {
        callback.owner.activity.showResetFailure(error.toString());
    }
}
