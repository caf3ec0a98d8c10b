/*
 * Opens CustomerInfoViewActivity in view-only mode for the customer of the visitation shown in
 * VisitActivity, passing the customer id and a view-only flag as intent extras.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class CustomerInfoClickListener implements View.OnClickListener {
	final VisitActivity activity;
	
	CustomerInfoClickListener(VisitActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.getContext(), CustomerInfoViewActivity.class);
		Bundle data = new Bundle();
		// A reader of this extra has to use the key exactly as spelled here.
		data.putLong("customrId", activity.visitation.getCustomer().getId());
		data.putBoolean("viewOnly", true);
        intent.putExtras(data);
		activity.startActivity(intent);
	}
}
