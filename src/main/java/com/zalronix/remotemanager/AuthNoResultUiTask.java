package com.zalronix.remotemanager;

class AuthNoResultUiTask implements Runnable {
    final AuthCallback callback;

    AuthNoResultUiTask(AuthCallback parent) {
        callback = parent;
    }

    @Override
    public void run() {
        callback.activity.showLoginFailure(null);
    }
}
