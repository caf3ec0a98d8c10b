/*
 * Runnable that shows a login failure carrying the given error message on the activity two
 * callback levels up.
 */
package com.zalronix.remotemanager;

class ReportTask implements Runnable {

    final AccessTokenCallback callback;
    final String errorMessage;

    ReportTask(AccessTokenCallback callback, String message) {
        this.callback = callback;
        this.errorMessage = message;
    }

    @Override
    public void run(){
        callback.callback.activity.showLoginFailure(errorMessage);
    }
}
