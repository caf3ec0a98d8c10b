/*
 * Moves a JSON parse error from ResetPasswordCallback onto the UI thread, passing the exception
 * text to the activity's showResetFailure.
 */
package com.zalronix.remotemanager;

class ResetPasswordErrorTask implements Runnable {
    final ResetPasswordCallback callback;
    final String message;

    ResetPasswordErrorTask(ResetPasswordCallback rpCallback, String msg) {
        this.callback = rpCallback;
        this.message = msg;
    }

    @Override
    public void run() {
        callback.owner.activity.showResetFailure(message);
    }
}
