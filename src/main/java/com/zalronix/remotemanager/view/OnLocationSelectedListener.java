package com.zalronix.remotemanager.view;

/**
 * Receives the coordinates of a long press on the map.
 */
public interface OnLocationSelectedListener {
	public void onLocationSelected(double latitude, double longitude);
}
