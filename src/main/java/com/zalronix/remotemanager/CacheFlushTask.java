/*
 * Runnable that shows a login failure with no error message on the callback's activity.
 */
package com.zalronix.remotemanager;

class CacheFlushTask implements Runnable {

    final AuthCallback callback;
    CacheFlushTask(AuthCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.showLoginFailure(null);
    }
}
