/*
 * Runnable that shows a login failure with no message on the activity reached through the
 * callback's callback.
 */
package com.zalronix.remotemanager;

class ResetTask implements Runnable {

    final AccessTokenCallback callback;
    ResetTask(AccessTokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.callback.activity.showLoginFailure(null);
    }
}
