/*
 * Maps the selected spinner position to the customer's state: position 0 gives OPEN and every
 * other position gives CLOSED. When the selection is cleared, the state is left unchanged.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.AdapterView;

import com.zalronix.remotemanager.common.CustomerStateEnum;

class CustomerStateSelectedListener implements AdapterView.OnItemSelectedListener {
	
	final CustomerInfoEditActivity activity;

	CustomerStateSelectedListener(CustomerInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.customer.setState(position == 0 ? CustomerStateEnum.OPEN : CustomerStateEnum.CLOSED);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}
}
