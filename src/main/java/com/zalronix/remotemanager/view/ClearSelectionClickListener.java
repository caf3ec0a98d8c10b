/*
 * Sends index -1, outside any item position, to the map view's map-tab listener on click, but only
 * when a listener exists and candidates are shown.
 */
package com.zalronix.remotemanager.view;

import android.view.View;

class ClearSelectionClickListener implements View.OnClickListener {
	final CustomerListMapView mapView;

	ClearSelectionClickListener(CustomerListMapView mapView) {
		super();
		this.mapView = mapView;
	}

	@Override
	public void onClick(View v) {
		if (null != mapView.mapTabListener && !mapView.shownCandidates.isEmpty())
			mapView.mapTabListener.onIndexSelected(-1);
	}
}
