package com.zalronix.remotemanager;

class TokenRequestFailedTask implements Runnable {
    final AccessTokenCallback parent;

    TokenRequestFailedTask(AccessTokenCallback keeper) {
        parent = keeper;
    }

    @Override
    public void run() {
        parent.callback.activity.showLoginFailure(null);
    }
}
