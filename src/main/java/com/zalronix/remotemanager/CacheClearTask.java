/*
 * Background half of the cache clear: it logs before and after the activity's expired-data
 * cleanup, then hands off to CacheClearDoneTask.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.util.LoggerManager;

class CacheClearTask implements Runnable {
    
    final CacheClearClickListener owner;
    
    CacheClearTask(CacheClearClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        LoggerManager.getInstance().getActionLogger().log("SettingActivity begin clean expired data");
        owner.activity.cleanUpExpiredData();
        LoggerManager.getInstance().getActionLogger().log("SettingActivity end clean expired data");

        // Dialog and toast work belongs on the UI thread, so the completion task is posted rather
        // than run here.
        owner.activity.runOnUiThread(new CacheClearDoneTask(this));
    }
}
