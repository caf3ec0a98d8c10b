/*
 * When tapped, opens the products-on-sale screen with the activity's product package ids, passed
 * as a long array extra named productIds. If there are no ids, nothing opens.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ProductOnSaleClickListener implements View.OnClickListener {
	
	/* VARIABLE DEFINITION */
	final StoreFrontStatisticActivity activity;
	
	//Constructor
	ProductOnSaleClickListener(final StoreFrontStatisticActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		if (activity.productIds != null && !activity.productIds.isEmpty()) {
			//pass down the array
			final long[] ids = new long[activity.productIds.size()];
			int index = 0;
			// The init task fills productIds as a HashSet, so the array follows the set's
			// iteration order and is not sorted.
			for (final long id : activity.productIds) {
				ids[index] = id;
				++index;
			}
			//open the product on sale activity
			final Intent intent = new Intent(activity.getContext(),
					StoreFrontStatisticProductOnSaleActivity.class);
			final Bundle bundle = new Bundle();
			bundle.putLongArray("productIds", ids);
			
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}
}
