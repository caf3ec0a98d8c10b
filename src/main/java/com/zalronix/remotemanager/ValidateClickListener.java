/*
 * Validate-button handler: saves the visit's attribute values and passes a ValidateResultHandler
 * that reports any failure.
 */
package com.zalronix.remotemanager;

import android.view.View;

class ValidateClickListener implements View.OnClickListener {
	final VisitActivity activity;
	
	ValidateClickListener(VisitActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.saveAttributeValues(new ValidateResultHandler(this));

	}

}
