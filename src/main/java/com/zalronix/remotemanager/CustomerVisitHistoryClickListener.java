/*
 * Opens the visit list filtered to the currently shown customer across all time.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class CustomerVisitHistoryClickListener implements View.OnClickListener {
	final CustomerInfoViewActivity activity;

	CustomerVisitHistoryClickListener(CustomerInfoViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		long[] customerIds = new long[1];
		customerIds[0] = activity.customer.getId();
		Intent intent = new Intent(activity.getContext(), VisitListActivity.class);

		Bundle bundle = new Bundle();
		// A range from 0 to Long.MAX_VALUE covers every timestamp, and the one-element id array
		// restricts the list to this customer.
		bundle.putLong("startTime", 0);
		bundle.putLong("endTime", Long.MAX_VALUE);
		bundle.putInt("qualified", 0);
		bundle.putBoolean("uniqueCustomerHistory", true);
		bundle.putLongArray("customerIds", customerIds);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
