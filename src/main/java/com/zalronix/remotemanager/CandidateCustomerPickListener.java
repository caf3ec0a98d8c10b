/*
 * Returns the picked customer's id and name to the caller with result code 6002 and closes the
 * screen; a position beyond activity.customers closes it without setting that result.
 */
package com.zalronix.remotemanager;

import android.content.Intent;

import com.zalronix.remotemanager.view.MapMarkerItem;
import com.zalronix.remotemanager.view.OnItemClickListener;

class CandidateCustomerPickListener implements OnItemClickListener {

	final SaleAmountReportSelectCustomerActivity activity;
	
	CandidateCustomerPickListener(SaleAmountReportSelectCustomerActivity context) {
		activity = context;
	}
	
	@Override
	public void onItemClicked(int position, MapMarkerItem item) {
		
		// The position indexes activity.customers, which CandidateCustomerLoader fills in the same
		// order as the map candidates.
		if (position < activity.customers.size()) {

			Intent intent = new Intent();
			intent.putExtra("customerID", activity.customers.get(position).getId());
			intent.putExtra("customerName", activity.customers.get(position).getName());
			activity.setResult(6002, intent);
		}
		
		activity.finish();
	}
}
