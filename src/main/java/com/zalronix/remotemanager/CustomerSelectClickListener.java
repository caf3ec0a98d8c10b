package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.CustomerTable;

class CustomerSelectClickListener implements View.OnClickListener {
		
		final OrderSelectReceiverActivity activity;
		CustomerSelectClickListener(OrderSelectReceiverActivity activity) {
			this.activity = activity;
		}
		
		/* (non-Javadoc)
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
		@Override
		public void onClick(View view) {
			// The row view must carry a CustomerTable as its tag; any other tag type throws
			// ClassCastException here.
			CustomerTable customer = (CustomerTable)view.getTag();
			Intent data = new Intent();
			(new long[1])[0] = customer.getId();
			(new String[1])[0] = customer.getName();
			data.putExtra("customerID", customer.getId());
			data.putExtra("customerName", customer.getName());
			this.activity.setResult(6002, data);
			this.activity.finish();
		}
		
	}
