/*
 * Worker thread body for the error report. It sends the report with the current account as both
 * the first argument and the only recipient, then clears the activity's upload thread reference.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.util.AccountManager;

class SubmitTask implements Runnable {
    
    final SettingActivity activity;
    
    SubmitTask(SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        String[] recipients = new String[]{AccountManager.getInstance().getAccount()};
        SettingActivity.reportBug(recipients[0], recipients, new SubmitCallbackAdapter(this));
        
        // CancelSyncListener interrupts this same field, so it is cleared once reportBug returns.
        activity.uploadErrorThread = null;
    }
}
