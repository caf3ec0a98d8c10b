/*
 * Pairs a map marker item with a numeric value.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.MapMarkerItem;

public class StoreFrontMarker {
	public MapMarkerItem item;
	double value;
}
