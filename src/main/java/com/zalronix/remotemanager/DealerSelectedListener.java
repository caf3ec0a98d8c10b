/*
 * Sets the customer's dealer flag from the spinner. Only position 1 gives true; position 0 and
 * positions 2 and above give false. Clearing the selection is ignored.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.AdapterView;

class DealerSelectedListener implements AdapterView.OnItemSelectedListener {
	
	final CustomerInfoEditActivity activity;

	DealerSelectedListener(CustomerInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.customer.setIsDealer(1 == position ? true : false);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {		
	}
}
