/*
 * Runs on the UI thread after the background load. It closes the loading dialog if it is still
 * showing, sets up the organization/user selector for reading visit data, and only then marks the
 * permission check as done.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.PermissionActionEnum;
import com.zalronix.remotemanager.common.PermissionResourceEnum;

import java.util.ArrayList;

class PermissionCheckRunnable implements Runnable
{
	final VisitStatisticLoadTask loadTask;
	
	PermissionCheckRunnable(VisitStatisticLoadTask loadTask)
	{
		this.loadTask = loadTask;
	}
	@Override
	public void run()
	{
		// The dialog may already be null or hidden, so both conditions are checked before it is
		// dismissed.
		if (loadTask.activity.loadingDialog != null && loadTask.activity.loadingDialog.isShowing())
		{
			// 关闭loading dialog
			loadTask.activity.loadingDialog.dismiss();
			loadTask.activity.loadingDialog = null;
		}
		ArrayList<Integer> chooseModes = new ArrayList<Integer>();
		chooseModes.add(2);
		loadTask.activity.orgUserSelector.setup(loadTask.activity,
				PermissionResourceEnum.VISITATION.getName(),
				PermissionActionEnum.READ.getName(), chooseModes, true, false);

		loadTask.activity.permissionChecked = true;
	}
}
