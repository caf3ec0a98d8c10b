/*
 * Location callback for the expense report. A fix stops locating, copies latitude, longitude,
 * provider and accuracy into the expense and posts the address update to the UI thread. onFinish
 * posts the failure alert instead, and ticks are ignored.
 */
package com.zalronix.remotemanager;

import com.amap.api.location.AMapLocation;
import com.zalronix.remotemanager.util.LocationCallback;

class ExpenseLocationCallback implements LocationCallback {

	final ExpenseLocateClickListener parent;

	ExpenseLocationCallback(ExpenseLocateClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onFinish() {
		this.parent.activity
				.runOnUiThread(new ExpenseLocationFailedRunnable(this));
	}

	@Override
	public void onTick(long tick) {
	}

	@Override
	public void onLocation(AMapLocation locationInfo) {
		this.parent.activity.locationHelper.cancelLocation();

		this.parent.activity.expense.setLatitude(locationInfo.getLatitude());
		this.parent.activity.expense.setLongitude(locationInfo.getLongitude());
		this.parent.activity.expense.setProvider(locationInfo.getProvider());
		this.parent.activity.expense.setAccuracy(locationInfo.getAccuracy());
		
		this.parent.activity.runOnUiThread(new ExpenseAddressUpdater(this, locationInfo));
	}
}
