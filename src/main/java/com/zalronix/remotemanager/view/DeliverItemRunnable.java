/*
 * Shows the item at index in items on the map view when run; an index outside the list, including
 * a negative one, passes null instead.
 */
package com.zalronix.remotemanager.view;

import java.util.ArrayList;

class DeliverItemRunnable implements Runnable {
	final CustomerMapListView mapView;
	final int index;
	final ArrayList items;

	DeliverItemRunnable(CustomerMapListView mapView, int index, ArrayList items) {
		super();
		this.mapView = mapView;
		this.index = index;
		this.items = items;
	}

	@Override
	public void run() {
		mapView.showSelectedOnMap((index >= 0 && index < items.size()) ? (MapMarkerItem) items
				.get(index) : null);
	}
}
