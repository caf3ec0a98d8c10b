/*
 * Marks the track map as loaded by setting the activity's loaded flag when the map reports that it
 * is ready.
 */
package com.zalronix.remotemanager;

import com.amap.api.maps.AMap;

class MapLoadedListener implements AMap.OnMapLoadedListener {

	final UserTrackMapActivity activity;
	MapLoadedListener(final UserTrackMapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onMapLoaded() {
		activity.loaded = true;
	}

}
