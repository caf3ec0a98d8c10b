/*
 * Opens the daily report editor from the list screen's add button, with no extras put on the
 * intent.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

class DailyReportAddClickListener implements View.OnClickListener {
	final DailyReportListActivity activity;
	
	DailyReportAddClickListener(DailyReportListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity.getContext(), DailyReportEditActivity.class));
	}
}
