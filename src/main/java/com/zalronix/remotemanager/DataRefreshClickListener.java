/*
 * Click handler that starts a data refresh. Without a network it shows a dialog whose buttons open
 * the wireless settings or dismiss it. With a network it shows a waiting dialog that cannot be
 * cancelled, then runs StatisticsRefreshTask on a new thread stored in the activity's
 * workerThread.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.WaitingDialog;

class DataRefreshClickListener implements android.view.View.OnClickListener {
	
	final HomeActivity activity;
	
	DataRefreshClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!BaseActivity.isNetworkAvailable()) {
			new DialogBuilder(this.activity.getContext()).setTitle("网络未开启").setMessage("请先开启数据网络或Wifi。").
					setPositiveButton("确定", new OpenWirelessSettingsClickListener(this)).
					setNegativeButton("取消", new DismissDialogClickListener(this)).
					show();
		} else {						
			this.activity.loadingDialog= new WaitingDialog(this.activity.getContext(), "正在更新数据，请稍候");
			this.activity.loadingDialog.show();
			this.activity.loadingDialog.setCancelable(false);
			this.activity.workerThread = new Thread(new StatisticsRefreshTask(this));
			this.activity.workerThread.start();
		}
	}
}
