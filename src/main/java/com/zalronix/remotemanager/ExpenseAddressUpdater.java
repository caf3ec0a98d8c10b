/*
 * Runs on the UI thread once a location arrives: closes and clears the waiting dialog if it is
 * still showing, then puts the location's address into the report address text.
 */
package com.zalronix.remotemanager;

import com.amap.api.location.AMapLocation;

class ExpenseAddressUpdater implements Runnable {

	final ExpenseLocationCallback parent;
	final AMapLocation location;
	
	ExpenseAddressUpdater(ExpenseLocationCallback parent, AMapLocation location) {
		this.parent = parent;
		this.location = location;
	}

	@Override
	public void run() {
		if (this.parent.parent.activity.extraDialog != null
				&& this.parent.parent.activity.extraDialog.isShowing()) {
			this.parent.parent.activity.extraDialog.dismiss();
			this.parent.parent.activity.extraDialog = null;
		}
		this.parent.parent.activity.reportAddressText.setText(this.location.getAddress());
	}
}
