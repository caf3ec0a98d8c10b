/*
 * Handles taps on a row's map icon by passing the tagged item's index to the map view's map-tab
 * listener, when one exists.
 */
package com.zalronix.remotemanager.view;

import android.view.View;

class MapIconClickListener implements View.OnClickListener {
	final CustomerListAdapter adapter;

	MapIconClickListener(CustomerListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (null != adapter.mapView.mapTabListener) {
			MapMarkerItem item = (MapMarkerItem) v.getTag();
			adapter.mapView.mapTabListener.onIndexSelected(item.index);
		}
	}
}
