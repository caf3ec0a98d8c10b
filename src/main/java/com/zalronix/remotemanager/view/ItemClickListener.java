/*
 * Reports a tapped list row to the map view's candidate listener, using the MapMarkerItem in the
 * row's tag for both index and item.
 */
package com.zalronix.remotemanager.view;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final CustomerListAdapter adapter;

	ItemClickListener(CustomerListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (null != adapter.mapView.candidateSelectedListener) {
			adapter.mapView.candidateSelectedListener.onItemClicked(((MapMarkerItem) v.getTag()).index, 
					(MapMarkerItem) v.getTag());
		}
	}
}
