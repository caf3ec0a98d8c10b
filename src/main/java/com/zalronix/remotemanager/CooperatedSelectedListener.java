/*
 * Copies the spinner choice into the customer's cooperated flag: position 0 sets false and any
 * other position sets true. Clearing the selection changes nothing.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.AdapterView;

class CooperatedSelectedListener implements AdapterView.OnItemSelectedListener {
	
	final CustomerInfoEditActivity activity;

	CooperatedSelectedListener(CustomerInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.customer.setIsCooperated(position == 0 ? false : true);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}
}
