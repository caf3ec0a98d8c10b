/*
 * Calls the map view's refreshListAdapter when run, so the refresh can be posted as a Runnable.
 */
package com.zalronix.remotemanager.view;

class RefreshRunnable implements Runnable {
	final CustomerListMapView mapView;

	RefreshRunnable(CustomerListMapView mapView) {
		super();
		this.mapView = mapView;
	}

	@Override
	public void run() {
		mapView.refreshListAdapter();
	}
}
