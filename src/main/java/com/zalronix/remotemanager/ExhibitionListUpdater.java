/*
 * Runs on the UI thread to finish a successful load: closes the loading dialog if it is showing,
 * then swaps in the new exhibitions list and tells the list's adapter to redraw.
 */
package com.zalronix.remotemanager;

import android.widget.BaseAdapter;

import java.util.ArrayList;

class ExhibitionListUpdater implements Runnable {
	final ExhibitionListLoader loader;
	final ArrayList items;
	ExhibitionListUpdater(ExhibitionListLoader loader, ArrayList items) {
		this.loader = loader;
		this.items = items;
	}
	@Override
	public void run() {
		if (this.loader.activity.loadDialog != null && this.loader.activity.loadDialog.isShowing()) {
			this.loader.activity.loadDialog.dismiss();
			this.loader.activity.loadDialog = null;
		}

		this.loader.activity.exhibitions = this.items;
		((BaseAdapter) this.loader.activity.exhibitionList.getAdapter())
				.notifyDataSetChanged();
	}
}
