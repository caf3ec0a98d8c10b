/*
 * Runs on the UI thread after the visit-statistic initialization. It closes any loading dialog
 * that is showing, sets up the user selector for reading visitation data, then marks the
 * permission check as done.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.PermissionActionEnum;
import com.zalronix.remotemanager.common.PermissionResourceEnum;

import java.util.ArrayList;

class PermissionRequestTask implements Runnable {
	final VisitStatisticInitTask task;
	PermissionRequestTask(final VisitStatisticInitTask task) {
		this.task = task; 
	}
	@Override
	public void run() {
		// The dialog is dismissed and its reference dropped only when it exists and is still
		// showing.
		if(task.activity.loadingDialog != null && task.activity.loadingDialog.isShowing()) {
			task.activity.loadingDialog.dismiss();
			task.activity.loadingDialog = null;
		}
		ArrayList<Integer> permitedOrgList = new ArrayList<Integer>();
		permitedOrgList.add(2);
		permitedOrgList.add(1);
		// fill organization select panel
		task.activity.userSelector.setup(task.activity, PermissionResourceEnum.VISITATION.getName(), PermissionActionEnum.READ.getName(), permitedOrgList, false, true);
		// The flag is set only after the selector setup returns.
		task.activity.permissionChecked = true;
	}
	
}
