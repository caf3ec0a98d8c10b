package com.zalronix.remotemanager;

import com.zalronix.remotemanager.util.BackgroundRunner;

class ForceRestartTask implements Runnable {
    final AccessTokenCallback parent;

    ForceRestartTask(AccessTokenCallback keeper) {
        parent = keeper;
    }

    @Override
    public void run() {
        if (parent.callback.activity.loadingDialog != null && parent.callback.activity.loadingDialog.isShowing()) {
            parent.callback.activity.loadingDialog.dismiss();
            parent.callback.activity.loadingDialog = null;
        }

        BackgroundRunner runner = new BackgroundRunner(30000, new ApkVersionCheckListener(this));

        runner.start();
        try {
            Thread.sleep(3000);
        } catch (Exception e) {
        }
        parent.callback.activity.finish();
    }
}
