/*
 * Runs on the UI thread with the sorted visits from SuoDingCustomerParseTask. It closes the
 * loading dialog. When there are visits, it shows the customer list, replaces the activity's
 * customers with the visits and notifies the adapter.
 */
package com.zalronix.remotemanager;

import android.view.View;

import java.util.List;

class ShowVisitsTask implements Runnable {
	final SuoDingCustomerParseTask outer;
	final List<CustomerVisit> visits;
	
	ShowVisitsTask(SuoDingCustomerParseTask outer, List<CustomerVisit> visits) {
		this.outer = outer;
		this.visits = visits;
	}

	@Override
	public void run() {
		if ((outer.activity.loadingDialog != null) && (outer.activity.loadingDialog.isShowing())) {
			outer.activity.loadingDialog.dismiss();
			outer.activity.loadingDialog = null;
		}
		// An empty result leaves the list's visibility and its previous contents unchanged.
		if (!visits.isEmpty()) {
			outer.activity.customersList.setVisibility(View.VISIBLE);
			outer.activity.customers.clear();
			outer.activity.customers.addAll(visits);
			outer.activity.adapter.notifyDataSetChanged();
		}
	}

}
