/*
 * Runnable wrapper that calls authorizeDevice on the given login activity.
 */
package com.zalronix.remotemanager;

class LoginStartTask implements Runnable {
    final LoginActivity activity;
    LoginStartTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        activity.authorizeDevice();
    }
}
