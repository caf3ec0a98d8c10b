/*
 * Starts locating for the expense report: shows a non-cancelable waiting dialog in extraDialog,
 * then starts a new LocationHelper with an ExpenseLocationCallback. The helper is kept on the
 * activity so the callback can cancel it.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.amap.api.services.geocoder.GeocodeSearch;
import com.zalronix.remotemanager.util.LocationHelper;

class ExpenseLocateClickListener implements View.OnClickListener {

	final ExpenseEditActivity activity;

	ExpenseLocateClickListener(ExpenseEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		this.activity.extraDialog = new com.zalronix.remotemanager.view.WaitingDialog(
				this.activity.getContext(), "正在定位，请稍候");
		this.activity.extraDialog.setCancelable(false);
		this.activity.extraDialog.show();
		
		@SuppressWarnings("unused")
		GeocodeSearch s = new GeocodeSearch(this.activity);
		this.activity.locationHelper = new LocationHelper();
		this.activity.locationHelper.startLocation(new ExpenseLocationCallback(
				this), 180000L);
	}

}
