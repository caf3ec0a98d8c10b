/*
 * Switches the screen to the subordinates tab. It highlights that tab, replaces the report list
 * with the user selector panel, hides the add button and starts a read permission check for daily
 * reports. The result of that check reaches DailyReportPermissionCheckCallback.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.PermissionActionEnum;
import com.zalronix.remotemanager.common.PermissionResourceEnum;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.util.ArrayList;

class DailyReportPermissionTabClickListener implements View.OnClickListener {
	final DailyReportListActivity activity;
	
	DailyReportPermissionTabClickListener(DailyReportListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.mineTab.setBackgroundResource(R.drawable.bg_tabhost_title_unselected);
		activity.subordinatesTab.setBackgroundResource(R.drawable.bg_tabhost_title_selected);
		activity.reportList.setVisibility(View.GONE);
		activity.userSelectorPanel.setVisibility(View.VISIBLE);
		activity.addButton.setVisibility(View.GONE);
		
		// The listener is set before checkPermission is called, so a result that arrives at once
		// still finds it in place.
		activity.userSelector.setOnPermissionCheckDoneListener(new DailyReportPermissionCheckCallback(this));
		
		ArrayList<Integer> groupTypes = new ArrayList<>();
		groupTypes.add(2);
		
		// The single group type is passed through unchanged, and the final true is handed to the
		// selector as is.
		activity.userSelector.checkPermission(activity, PermissionResourceEnum.DAILY_REPORT.getName(), PermissionActionEnum.READ.getName(), groupTypes, true);
	}
}
