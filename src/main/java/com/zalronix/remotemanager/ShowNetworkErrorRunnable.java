package com.zalronix.remotemanager;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.DialogBuilder;

class ShowNetworkErrorRunnable implements Runnable {

		final OrderRequestCallback owner;

		ShowNetworkErrorRunnable(OrderRequestCallback owner) {
			this.owner = owner;
		}

		/* (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {
			// The dialog cannot be cancelled. The OK button has no listener, so it only closes the
			// dialog, and the activity stays open.
			new DialogBuilder(this.owner.task.activity).setCancelable(false).setTitle(R.string.dialog_title_error).setMessage(R.string.network_error_for_fetching).setPositiveButton(R.string.dialog_button_ok, null).show();
		}
	}
