/*
 * Runs the supplied action callback on every click; the map view passed in is stored but not read
 * by onClick.
 */
package com.zalronix.remotemanager.view;

import android.view.View;

class CallbackClickListener implements View.OnClickListener {
	final CustomerListMapView mapView;
	final OnActionListener callback;

	CallbackClickListener(CustomerListMapView mapView,
			OnActionListener callback) {
		super();
		this.mapView = mapView;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		callback.onTriggered();
	}
}
