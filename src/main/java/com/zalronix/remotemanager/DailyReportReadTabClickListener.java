/*
 * Switches back to the own-reports tab and undoes DailyReportPermissionTabClickListener: the first
 * tab is highlighted, the report list and add button are shown, and the user selector panel is
 * hidden. The permission results shown on the other tab are left untouched.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.enterpriseedition.R;

class DailyReportReadTabClickListener implements View.OnClickListener {
	final DailyReportListActivity activity;
	
	DailyReportReadTabClickListener(DailyReportListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.mineTab.setBackgroundResource(R.drawable.bg_tabhost_title_selected);
		activity.subordinatesTab.setBackgroundResource(R.drawable.bg_tabhost_title_unselected);
		activity.reportList.setVisibility(View.VISIBLE);
		activity.userSelectorPanel.setVisibility(View.GONE);
		activity.addButton.setVisibility(View.VISIBLE);
	}
}
