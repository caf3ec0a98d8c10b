package com.zalronix.remotemanager;

import android.content.Intent;

import com.zalronix.remotemanager.view.MapMarkerItem;
import com.zalronix.remotemanager.view.OnItemClickListener;

class ShipperSelectListener implements OnItemClickListener {
		
		final OrderSelectShipperActivity activity;
		ShipperSelectListener(OrderSelectShipperActivity activity) {
			this.activity = activity;
		}
		
		/* (non-Javadoc)
		 * @see com.zalronix.remotemanager.view.OnItemClickListener#onItemClicked(int, com.zalronix.remotemanager.view.MapMarkerItem)
		 */
		@Override
		public void onItemClicked(int index, MapMarkerItem item) {
			Intent data = new Intent();
			if (this.activity.customers != null) {
				// Markers list dealers first, so indices past the dealer count map to
				// organizations. For example, with two dealers, index 2 is organizations[0].
				if (index >= this.activity.customers.size()) {
					data.putExtra("companyId", this.activity.organizations.get(index - this.activity.customers.size()).getId());
					data.putExtra("shipperName", this.activity.organizations.get(index - this.activity.customers.size()).getName());
				} else {
					data.putExtra("dealerId", this.activity.customers.get(index).getId());
					data.putExtra("shipperName", this.activity.customers.get(index).getName());
				}
				this.activity.setResult(7002, data);
			} else {
				// With customers null, the index is used on organizations directly.
				data.putExtra("companyId", this.activity.organizations.get(index).getId());
				data.putExtra("shipperName", this.activity.organizations.get(index).getName());
				this.activity.setResult(7002, data);
			}
			
			this.activity.finish();
		}
	}
