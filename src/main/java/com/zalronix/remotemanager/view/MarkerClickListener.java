/*
 * Handles marker taps by reading the marker title as an item index and showing a dialog with the
 * marker snippet.
 */
package com.zalronix.remotemanager.view;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

class MarkerClickListener implements AMap.OnMarkerClickListener {
	final CustomerMapListView mapView;

	MarkerClickListener(CustomerMapListView mapView) {
		super();
		this.mapView = mapView;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (null != marker) {
			// Titles have to hold decimal integers; other text makes parseInt throw.
			final int index = Integer.parseInt(marker.getTitle());
			// A negative index returns false, leaving the tap unhandled here.
			if (index >= 0) {
				// With a selection listener the dialog asks for confirmation and
				// ConfirmClickListener reports the index; otherwise it only shows the snippet.
				if (null != mapView.candidateSelectedListener) {
					new DialogBuilder(mapView.getContext())
							.setMessage("选择" + marker.getSnippet() + "?")
							.setPositiveButton("是", new ConfirmClickListener(this, index))
							.setNegativeButton("否", new DismissClickListener(this))
							.show();

				} else
					new DialogBuilder(mapView.getContext())
							.setMessage(marker.getSnippet()).show();
				return true;
			}
		}
		return false;
	}
}
