package com.zalronix.remotemanager;

import android.view.View;

class OnSubmitClickListener implements View.OnClickListener {
		
		final OrderSelectProductActivity activity;
		OnSubmitClickListener(OrderSelectProductActivity activity) {
			this.activity = activity;
		}
		
		/* (non-Javadoc)
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
		@Override
		public void onClick(View view) {
			// Submit only switches the activity to its selected-products view.
			activity.switchToSelected();
		}
		
	}
