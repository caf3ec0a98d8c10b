/*
 * Runs on a background thread before the query screen can be used. It reads the stored sync
 * version of the daily visit statistics table from the local database. It returns early if
 * loadThread has been cleared by cancellation. Otherwise it posts PermissionCheckRunnable to the
 * UI thread.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.VersionItemTable;
import com.zalronix.remotemanager.common.offlinedb.VisitDailyStatisticTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.Calendar;
import java.util.List;

class VisitStatisticLoadTask implements Runnable
{
	final VisitStatisticQueryActivity activity;
	
	VisitStatisticLoadTask(VisitStatisticQueryActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void run()
	{
		// 判断数据同步状态
		try
		{
			List<VersionItemTable> versionItems = activity.getDatabaseHelper()
					.getTableDao(VersionItemTable.class)
					.queryForEq("name", VisitDailyStatisticTable.class.getSimpleName());
			// With no version row, the sync time stays 0.
			long lastVisitSyncTime = 0;
			if (versionItems != null && !versionItems.isEmpty())
			{
				lastVisitSyncTime = versionItems.get(0).getVersion();
			}
			// LoadCancelListener nulls loadThread when the loading dialog is cancelled. Returning
			// here skips the UI step.
			if (activity.loadThread == null)
				return;

			// 最后同步时间是否在1小时之前
			if (Calendar.getInstance().getTimeInMillis() - lastVisitSyncTime > 3600000L)
			{
			}
			if (activity.loadThread == null)
				return;// 加载已取消
		}
		catch (Exception exception)
		{
			// After a database failure, the error is logged and the task still posts the UI step
			// below.
			LoggerManager.getInstance().getErrorLogger().logException(exception);
			LoggerManager.getInstance().getErrorLogger()
					.logMessage(activity.logTag + " init visit statistic fail, err="
							+ exception.toString());
		}


		activity.runOnUiThread(new PermissionCheckRunnable(this));
	}
}
