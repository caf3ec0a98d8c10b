package com.zalronix.remotemanager.view;

/**
 * Receives a tapped list row's index together with its item.
 */
public interface OnItemClickListener {
	public void onItemClicked(int index, MapMarkerItem item);
}
