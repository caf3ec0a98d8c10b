/*
 * Handles taps on track-map markers by showing the marker's snippet text in a dialog that closes
 * on a touch outside it.
 */
package com.zalronix.remotemanager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.zalronix.remotemanager.view.DialogBuilder;

class MarkerClickListener implements AMap.OnMarkerClickListener {

	final UserTrackMapActivity activity;
	MarkerClickListener(final UserTrackMapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onMarkerClick(Marker arg0) {
		if (arg0 == null) {
			return false;
		}
		// A snippet that is null or only one character long shows no dialog.
		if (arg0.getSnippet() != null && arg0.getSnippet().length() > 1) {
			new DialogBuilder(activity)
			.setMessage(arg0.getSnippet())
			.show().setCanceledOnTouchOutside(true);
		}
		return true;
	}
	
}
