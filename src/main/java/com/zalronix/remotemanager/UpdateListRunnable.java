/*
 * Runs on the UI thread with a finished load result. It closes the loading dialog, stores the list
 * on the activity, and shows the list view only when there are inspections.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTable;

import java.util.List;

class UpdateListRunnable implements Runnable {
	
	final LoadInspectionDataTask owner;
	final List<ProductInspectionTable> list;

	UpdateListRunnable(LoadInspectionDataTask owner, List<ProductInspectionTable> list) {
		this.owner = owner;
		this.list = list;
	}

	public void run() {
		if (owner.activity.loadingDialog != null && owner.activity.loadingDialog.isShowing()) {
			owner.activity.loadingDialog.dismiss();
			owner.activity.loadingDialog = null;
		}
		// The adapter reads productInspections directly, so the list must be stored before the
		// adapter is set.
		owner.activity.productInspections = list;
		if (owner.activity.productInspections.isEmpty()) {
			// An empty result hides the list and leaves any earlier adapter in place.
			owner.activity.optionListView.setVisibility(View.GONE);
		} else {
			owner.activity.optionListView.setVisibility(View.VISIBLE);
			owner.activity.optionListView.setAdapter(new InspectionListAdapter(this));
		}
	}
}
