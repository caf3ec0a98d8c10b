/*
 * Copies the users picked in the selector into a long array and reopens the daily report list for
 * them under the "ownersIdArray" extra, or shows a toast when nobody is picked.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

class DailyReportBatchViewClickListener implements View.OnClickListener {
	final DailyReportListActivity activity;
	
	DailyReportBatchViewClickListener(DailyReportListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		ArrayList<Long> userIds = activity.userSelector.getSelectedUsersId();
		
		// A null or empty selection stops here with a toast and no navigation.
		if (userIds == null || userIds.isEmpty()) {
			activity.showToast("请选择人员", Toast.LENGTH_LONG);
		}
		else {
			// A Bundle takes a primitive long[], so the boxed list is copied in order; for example
			// [7, 9] becomes {7, 9}.
			long[] ids = new long[userIds.size()];
			int i = 0;
			for (long id : userIds) {
				ids[i] = id;
				i++;
			}
			
			Intent intent = new Intent(activity, DailyReportListActivity.class);
			Bundle args = new Bundle();
			args.putLongArray("ownersIdArray", ids);
			intent.putExtras(args);
			activity.startActivity(intent);
		}
	}
}
