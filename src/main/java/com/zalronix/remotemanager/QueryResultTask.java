/*
 * Runs on the UI thread after QuerySuoDingVisitsTask returns, and picks one outcome from
 * item.remark. A null remark shows a network-failure hint, and an empty string shows a no-data
 * hint. Any other text opens SuoDingCustomerListActivity with that text as the customerJson extra.
 * The loading dialog is closed first in all three cases.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;

import com.zalronix.remotemanager.view.DialogBuilder;

class QueryResultTask implements Runnable {
	final QuerySuoDingVisitsTask task;
	
	QueryResultTask(QuerySuoDingVisitsTask task) {
		this.task = task;
	}

	@Override
	public void run() {
    	if ((task.parent.activity.loadingDialog != null) &&
    		(task.parent.activity.loadingDialog.isShowing())) {
    		task.parent.activity.loadingDialog.dismiss();
    		task.parent.activity.loadingDialog = null;
    	}
		// The remark stays null, unless an earlier query set it, in three cases: the request
		// threw, the HTTP status was not successful, or the response code was not OK.
		if (task.parent.item.remark == null) {
			DialogBuilder builder = new DialogBuilder(
				task.parent.activity.getContext());
			builder.setTitle("提示")
				.setMessage("查询失败，请检查网络连接后重试。")
				.setPositiveButton("确定",
					new ResultErrorDismissListener(this))
				.show();
			return;
		}
		// An empty string is what the task stores when the server answers OK with an empty rcdLst
		// array.
		if (task.parent.item.remark.isEmpty()) {
			DialogBuilder builder = new DialogBuilder(
				task.parent.activity.getContext());
			builder.setTitle("提示")
				.setMessage("没有数据可以显示。")
				.setPositiveButton("确定",
					new EmptyResultDismissListener(this))
				.show();
			return;
		}
		// These are the same extras OpenCustomerListListener sends, so the list screen receives
		// its data the same way from either path.
		Intent intent = new Intent(task.parent.activity.getContext(),
			SuoDingCustomerListActivity.class);
		Bundle data = new Bundle();
		data.putLong("userId", task.parent.item.id);
		data.putString("userName", task.parent.item.name);
		data.putString("customerJson", task.parent.item.remark);
		intent.putExtras(data);
		task.parent.activity.startActivity(intent);
	}

}
