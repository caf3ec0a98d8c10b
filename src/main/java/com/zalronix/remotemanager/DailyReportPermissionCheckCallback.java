/*
 * Receives the result of the daily report read permission check; when permission is denied, the
 * selector panel shows its no-permission notice and hides its filters.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.OnCheckedChangeListener;

class DailyReportPermissionCheckCallback implements OnCheckedChangeListener {
	final DailyReportPermissionTabClickListener parent;
	
	DailyReportPermissionCheckCallback(DailyReportPermissionTabClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onPermissionChecked(boolean checked) {
		// When permission is granted, nothing changes here and the panel keeps its current
		// visibility.
		if (!checked) {
			parent.activity.userSelectorPanel.findViewById(R.id.tvNoPermission).setVisibility(View.VISIBLE);
			parent.activity.userSelectorPanel.findViewById(R.id.llFilters).setVisibility(View.GONE);
		}
	}
}
