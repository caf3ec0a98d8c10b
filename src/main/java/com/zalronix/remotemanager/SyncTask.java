package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.UserTrackTable;
import com.zalronix.remotemanager.util.CustomizedConfigurationAccessManager;
import com.zalronix.remotemanager.util.JsonRecordImporter;

import java.util.HashSet;
import java.util.Set;

/**
 * Sync worker: sends the pending local records, pulls every table but the user tracks, reloads
 * configuration, then posts the result to the UI thread.
 */
class SyncTask implements Runnable {
    
    final SettingActivity activity;
    
    SyncTask(SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        JsonRecordImporter.submitClientDirtiedRecords();
        
        Set<Class> pullingTables = new HashSet<Class>();
        pullingTables.add(UserTrackTable.class);
        long syncResult = JsonRecordImporter.pollAllOfflineTables(pullingTables);
        
        CustomizedConfigurationAccessManager.reload(activity.getDatabaseHelper());

        activity.runOnUiThread(new SyncDoneTask(this, syncResult));
        // Cleared after the done task is posted, whatever the result.
        activity.syncThread = null;
    }
}
