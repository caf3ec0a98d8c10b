/*
 * Waits for the map to finish loading, then hands the item at index to the UI thread through
 * DeliverItemOnUiRunnable.
 */
package com.zalronix.remotemanager.view;

import com.zalronix.remotemanager.BaseActivity;

import java.util.ArrayList;

class MapLoadedWaiter implements Runnable {
	final CustomerMapListView mapView;
	final int index;
	final ArrayList items;

	MapLoadedWaiter(CustomerMapListView mapView, int index, ArrayList items) {
		super();
		this.mapView = mapView;
		this.index = index;
		this.items = items;
	}

	@Override
	public void run() {
		// Polls every 500 ms and gives up after 5000 ms, so at most ten sleeps; because it sleeps,
		// it has to run off the UI thread.
		int time = 0;
		while (true) {
			try {
				Thread.sleep(500);
			} catch (Exception ex) {
			}
			time += 500;

			if (mapView.mapLoaded || time >= 5000)
				break;
		}
		((BaseActivity) mapView.getContext())
				.runOnUiThread(new DeliverItemOnUiRunnable(this));
	}
}
