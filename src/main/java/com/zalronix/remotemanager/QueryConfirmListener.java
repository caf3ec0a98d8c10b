/*
 * Confirm-button handler that starts the locked-customer query for one statistic item. It shows a
 * waiting dialog and registers QueryCancelListener3 on it. It then runs QuerySuoDingVisitsTask on
 * a new background thread, which it stores in activity.loadingThread.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

import com.zalronix.remotemanager.view.WaitingDialog;

class QueryConfirmListener implements DialogInterface.OnClickListener {
	final SuoDingVisitsStatisticActivity activity;
	final VisitStatItem item;
	
	QueryConfirmListener(SuoDingVisitsStatisticActivity activity, VisitStatItem item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.loadingDialog = new WaitingDialog(activity.getContext(),
			"正在查询，请稍候");
    	activity.loadingDialog.setOnCancelListener(new QueryCancelListener3(this));
    	activity.loadingDialog.show();
    	// The thread is stored before start() so that the task's final null check sees it. If it
    	// were assigned after starting, a fast task could read a null field and drop its result.
    	activity.loadingThread = new Thread(new QuerySuoDingVisitsTask(this));
    	activity.loadingThread.start();
	}
}
