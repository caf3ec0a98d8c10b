/*
 * Shows a single-choice dialog of three report filters with the activity's current filterType
 * checked; DailyReportFilterSelectListener handles the choice.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.DialogBuilder;

class DailyReportFilterClickListener implements View.OnClickListener {
	final DailyReportListActivity activity;
	
	DailyReportFilterClickListener(DailyReportListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Each label's position is the value written to filterType, so reordering these labels
		// changes what every stored value means.
		String[] filters = new String[] { "所有", "未读", "已读" };
		new DialogBuilder(activity.getContext()).setTitle(R.string.daily_report_filter).setSingleChoiceItems(
			filters,
			activity.filterType,
			new DailyReportFilterSelectListener(this)
		).show();
	}
}
