package com.zalronix.remotemanager;

import android.widget.Toast;

class AppUpdateRequiredTask implements Runnable {
    final AccessTokenCallback parent;

    AppUpdateRequiredTask(AccessTokenCallback keeper) {
        parent = keeper;
    }

    @Override
    public void run() {
        parent.callback.activity.showToast("\u5e94\u7528\u5fc5\u987b\u66f4\u65b0\uff0c\u6b63\u5728\u4e0b\u8f7d", Toast.LENGTH_LONG);
    }
}
