/*
 * Runs on the UI thread after QueryInitTask. It closes the loading dialog if it is still showing,
 * sets up the organization and user selector for read access to the sale amount report, and sets
 * permissionChecked.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.PermissionActionEnum;
import com.zalronix.remotemanager.common.PermissionResourceEnum;

import java.util.ArrayList;

class QueryInitFinishTask implements Runnable {
	
	final QueryInitTask queryTask;

	QueryInitFinishTask(QueryInitTask task)
	{
		this.queryTask = task;
	}

	@Override
	public void run()
	{
		// The dialog may already be gone if the user cancelled it.
		if ((this.queryTask.activity.loadingDialog != null) && (this.queryTask.activity.loadingDialog.isShowing()))
		{
			this.queryTask.activity.loadingDialog.dismiss();
			this.queryTask.activity.loadingDialog = null;
		}
		ArrayList<Integer> roleIds = new ArrayList<Integer>();
		roleIds.add(Integer.valueOf(2));
		this.queryTask.activity.orgUserSelector.setup(this.queryTask.activity, PermissionResourceEnum.SALE_AMOUNT_REPORT.getName(), PermissionActionEnum.READ.getName(), roleIds, true, true);
		this.queryTask.activity.permissionChecked = true;
	}
}
