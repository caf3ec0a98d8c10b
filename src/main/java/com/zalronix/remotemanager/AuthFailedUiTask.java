package com.zalronix.remotemanager;

class AuthFailedUiTask implements Runnable {
    final AuthCallback callback;

    AuthFailedUiTask(AuthCallback parent) {
        callback = parent;
    }

    @Override
    public void run() {
        callback.activity.showLoginFailure(null);
    }
}
