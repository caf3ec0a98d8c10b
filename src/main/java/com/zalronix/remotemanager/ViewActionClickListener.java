/*
 * Click handler that tells VisitActivity to save the current visitation.
 */
package com.zalronix.remotemanager;

import android.view.View;

class ViewActionClickListener implements View.OnClickListener {
	final VisitActivity activity;
	
	ViewActionClickListener(VisitActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.saveVisitation();
	}
}
