package com.zalronix.remotemanager;

class AccountBoundMessageTask implements Runnable {
    final AuthCallback callback;

    AccountBoundMessageTask(AuthCallback parent) {
        callback = parent;
    }

    @Override
    public void run() {
        callback.activity.showLoginFailure("\u5e10\u53f7\u5df2\u7ed1\u5b9a\u5176\u4ed6\u624b\u673a\uff0c\u8bf7\u8054\u7cfb\u516c\u53f8\u7ba1\u7406\u5458\u7533\u8bf7\u89e3\u7ed1");
    }
}
