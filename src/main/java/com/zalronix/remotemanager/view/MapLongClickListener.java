/*
 * Turns a long press on the map into a location callback, passing the pressed point's latitude and
 * longitude to the map view's listener if one is registered.
 */
package com.zalronix.remotemanager.view;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

class MapLongClickListener implements AMap.OnMapLongClickListener {

	final CustomerMapListView mapView;

	MapLongClickListener(CustomerMapListView mapView) {
		super();
		this.mapView = mapView;
	}

	@Override
	public void onMapLongClick(LatLng point) {
		if (null != mapView.mapLongClickListener)
			mapView.mapLongClickListener.onLocationSelected(point.latitude, point.longitude);
	}
}
