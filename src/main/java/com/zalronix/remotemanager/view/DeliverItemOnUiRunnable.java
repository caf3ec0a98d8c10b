/*
 * Runs on the UI thread after MapLoadedWaiter finishes and shows the waiter's item on the map, or
 * null for an out-of-range index.
 */
package com.zalronix.remotemanager.view;

class DeliverItemOnUiRunnable implements Runnable {
	final MapLoadedWaiter waiter;

	DeliverItemOnUiRunnable(MapLoadedWaiter waiter) {
		super();
		this.waiter = waiter;
	}

	@Override
	public void run() {
		waiter.mapView.showSelectedOnMap(
				(waiter.index >= 0 && waiter.index < waiter.items.size()) ? (MapMarkerItem) waiter.items
						.get(waiter.index) : null);
	}
}
