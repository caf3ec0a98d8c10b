/*
 * Sets the map view's mapLoaded flag once the map reports that loading finished; MapLoadedWaiter
 * polls that flag.
 */
package com.zalronix.remotemanager.view;

import com.amap.api.maps.AMap;

class MapLoadedListener implements AMap.OnMapLoadedListener {

	final CustomerMapListView mapView;

	MapLoadedListener(CustomerMapListView mapView) {
		super();
		this.mapView = mapView;
	}

	@Override
	public void onMapLoaded() {
		mapView.mapLoaded = true;
	}
}
