/*
 * Runnable that shows a login failure without an error message on the callback's activity.
 */
package com.zalronix.remotemanager;

class CacheReloadTask implements Runnable {

    final AuthCallback callback;

    CacheReloadTask(AuthCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run(){

        callback.activity.showLoginFailure(null);
    }
}
