/*
 * Forwards a click on its view to the map view's list-tab confirmation callback, doing nothing
 * when none is registered.
 */
package com.zalronix.remotemanager.view;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {

	final CustomerMapListView mapView;

	ButtonClickListener(CustomerMapListView mapView) {
		super();
		this.mapView = mapView;
	}

	@Override
	public void onClick(View v) {
		if (null != mapView.listTabClickListener)
			mapView.listTabClickListener.onConfirmed();
	}
}
