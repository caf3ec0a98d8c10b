package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.PermissionActionEnum;
import com.zalronix.remotemanager.common.PermissionResourceEnum;

import java.util.ArrayList;

class LoadCompleteTask implements Runnable {
	final ProductPackageLoader task;
	LoadCompleteTask(ProductPackageLoader task) {
		this.task = task;
	}

	@Override
	public void run() {
		if(task.activity.loadingDialog != null && task.activity.loadingDialog.isShowing()) {
			task.activity.loadingDialog.dismiss();
			task.activity.loadingDialog = null;
		}
		// setup receives the ORDER and READ permission names and this role id list.
		// permissionChecked is set only after setup returns.
		ArrayList<Integer> roleIds = new ArrayList<Integer>();
		roleIds.add(2);
		task.activity.orgUserSelector.setup(task.activity, PermissionResourceEnum.ORDER.getName(), PermissionActionEnum.READ.getName(), 
												   roleIds, true, false);
		task.activity.permissionChecked = true;		
	}

}
