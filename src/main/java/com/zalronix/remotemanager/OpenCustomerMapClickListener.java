/*
 * Opens the map screen centered on the shown customer, passing its name as title and its
 * coordinates.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenCustomerMapClickListener implements View.OnClickListener {
	final CustomerViewUiUpdater parent;

	OpenCustomerMapClickListener(CustomerViewUiUpdater parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(parent.parent.activity.getContext(), CustomerMapViewActivity.class);
		Bundle bundle = new Bundle();
		// This listener is attached only when both coordinates are positive, so the map gets a
		// usable position.
		bundle.putString("title", parent.parent.activity.customer.getName());
		bundle.putDouble("latitude", parent.parent.activity.customer.getLatitude());
		bundle.putDouble("longitude", parent.parent.activity.customer.getLongitude());
		// viewOnly true asks the map screen for display, not for picking a new position.
		bundle.putBoolean("viewOnly", true);
		intent.putExtras(bundle);
		parent.parent.activity.startActivity(intent);
	}
}
