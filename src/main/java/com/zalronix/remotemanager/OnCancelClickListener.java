package com.zalronix.remotemanager;

import android.view.View;

class OnCancelClickListener implements View.OnClickListener {
		
		final OrderSelectProductActivity activity;
		OnCancelClickListener(OrderSelectProductActivity activity) {
			this.activity = activity;
		}
		
		/* (non-Javadoc)
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
		@Override
		public void onClick(View view) {
			// Cancel only switches back to the selecting view and touches no order data.
			activity.switchToSelecting();
		}
		
	}
