/*
 * Runnable that reaches the activity through two callback levels and shows a login failure with no
 * message.
 */
package com.zalronix.remotemanager;

class ClearTask implements Runnable {

    final AccessTokenCallback callback;
    ClearTask(AccessTokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.callback.activity.showLoginFailure(null);
    }
}
