/*
 * Starts the cache clear from the settings screen. It shows a waiting dialog that cannot be
 * cancelled and stores it on the activity, then runs CacheClearTask on a new thread;
 * CacheClearDoneTask later dismisses that same dialog.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.view.WaitingDialog;

class CacheClearClickListener implements View.OnClickListener {
    
    final SettingActivity activity;
    
    CacheClearClickListener(SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.progressDialog = new WaitingDialog(activity);
        activity.progressDialog.setMessage("正在清除，请耐心等待");
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();

        // The cleanup runs on its own thread so the UI thread stays free while the dialog is
        // showing.
        Thread thread = new Thread(new CacheClearTask(this));
        thread.start();
    }
}
