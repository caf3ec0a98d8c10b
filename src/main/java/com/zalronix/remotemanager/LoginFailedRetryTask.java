package com.zalronix.remotemanager;

class LoginFailedRetryTask implements Runnable {
    final AccessTokenCallback parent;

    LoginFailedRetryTask(AccessTokenCallback keeper) {
        parent = keeper;
    }

    @Override
    public void run() {
        parent.callback.activity.showToast("\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u91cd\u542f\u5e94\u7528");
    }
}
