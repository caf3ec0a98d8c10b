/*
 * Refreshes the daily visit statistics table when its stored version is at least an hour old. It
 * then posts a PermissionRequestTask to the UI thread to set up the user selector.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.VersionItemTable;
import com.zalronix.remotemanager.common.offlinedb.VisitDailyStatisticTable;
import com.zalronix.remotemanager.util.JsonRecordImporter;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.Calendar;
import java.util.List;

class VisitStatisticInitTask implements Runnable {
	final UserStatisticQueryActivity activity;
	VisitStatisticInitTask(final UserStatisticQueryActivity activity) {
		this.activity = activity; 
	}
	@Override
	public void run() {
		long lastLoad = 0;
		try {
			List<VersionItemTable> items = activity.getDatabaseHelper().getTableDao(VersionItemTable.class).queryForEq("name", VisitDailyStatisticTable.class.getSimpleName());
			if(items != null && !items.isEmpty()) {
				lastLoad = items.get(0).getVersion();
			}
			// A null loadThread means loading was cancelled, because UserStatisticCancelListener2
			// clears it. The task therefore checks it and stops both before and after the refresh.
			if(activity.loadThread == null) {
				return;
			}
			long currTime = Calendar.getInstance().getTimeInMillis();
			// The version is moved to now only when it is at least one hour (3,600,000 ms) old. With
			// no version row, lastLoad stays 0 and the table is updated.
			if(currTime - lastLoad >= 60 * 60 * 1000L) {
				JsonRecordImporter.pollTable(currTime, VisitDailyStatisticTable.class);
			}
			if(activity.loadThread == null) {
				return;
			}
		} catch (Exception e) {
			LoggerManager.getInstance().getErrorLogger().logException(e);
			LoggerManager.getInstance().getErrorLogger().log(activity.logTag + " init visit statistic fail, err=" + e.toString());
		}
		// Reached after success or after a logged failure, but not after an early return on
		// cancel.
		activity.runOnUiThread(new PermissionRequestTask(this));
	}
	
}
