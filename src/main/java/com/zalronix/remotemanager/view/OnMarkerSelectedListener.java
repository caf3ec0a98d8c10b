package com.zalronix.remotemanager.view;

/**
 * Receives the index of a marker confirmed in the marker dialog.
 */
public interface OnMarkerSelectedListener {
	public void onMarkerSelected(int index);
}
