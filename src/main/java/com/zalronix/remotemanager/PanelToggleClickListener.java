/*
 * Click handler that switches the home screen to the management panel, acting only while the daily
 * work scroll view is visible.
 */
package com.zalronix.remotemanager;

import android.view.View;

class PanelToggleClickListener implements View.OnClickListener {

	private final HomeActivity activity;
	
	PanelToggleClickListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (this.activity.dailyWorkScroll.getVisibility() == View.VISIBLE) {
			this.activity.showManagement();
		}
	}
}
