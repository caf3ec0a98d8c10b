/*
 * Click handler that switches the home screen back to the daily work panel, acting only while the
 * management scroll view is visible.
 */
package com.zalronix.remotemanager;

import android.view.View;

class ClosePanelClickListener implements View.OnClickListener {

	private final HomeActivity activity;
	
	ClosePanelClickListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (this.activity.managementScroll.getVisibility() == View.VISIBLE) {
			this.activity.showDailyWork();
		}
	}
}
