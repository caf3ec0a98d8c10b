/*
 * Applies the filter picked in the dialog by storing its index in the activity and in preferences
 * under "dailyReportFilter", then reloads the list.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DailyReportFilterSelectListener implements DialogInterface.OnClickListener {
	final DailyReportFilterClickListener parent;
	
	DailyReportFilterSelectListener(DailyReportFilterClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.filterType = which;
		// commit() writes synchronously, so the saved choice is on disk before the list reloads.
		MainApplication.getPrefs().edit().putInt("dailyReportFilter", parent.activity.filterType).commit();
		dialog.dismiss();
		// The list is cleared first so the reload starts from an empty list, and
		// notifyDataSetChanged then redraws it.
		parent.activity.reports.clear();
		parent.activity.loadReports();
		parent.activity.adapter.notifyDataSetChanged();
	}
}
