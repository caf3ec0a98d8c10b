/*
 * Launches CustomerMapViewActivity for result with request code 1001. It passes a title, the
 * customer's latitude and longitude, and viewOnly set to false.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class MapLocationClickListener implements View.OnClickListener {

	final CustomerInfoEditActivity activity;
	
	MapLocationClickListener(CustomerInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.getContext(), CustomerMapViewActivity.class);
		Bundle bundle = new Bundle();
		// A null customer name falls back to a fixed default title.
		bundle.putString("title", activity.customer.getName() == null ? "客户定位" : activity.customer.getName());
		bundle.putDouble("latitude", activity.customer.getLatitude());
		bundle.putDouble("longitude", activity.customer.getLongitude());
		bundle.putBoolean("viewOnly", false);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 1001);
	}
	
}
