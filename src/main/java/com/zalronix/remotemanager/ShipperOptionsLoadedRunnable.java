package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.common.offlinedb.OrganizationTable;
import com.zalronix.remotemanager.view.MapMarkerItem;

import java.util.ArrayList;
import java.util.List;

class ShipperOptionsLoadedRunnable implements Runnable {
		
		final ArrayList<MapMarkerItem> candidates;
		final List<CustomerTable> customers;
		final List<OrganizationTable> organizations;
		
		final LoadShippersTask task;
		
		ShipperOptionsLoadedRunnable(LoadShippersTask task, ArrayList<MapMarkerItem> candidates, List<CustomerTable> customers, List<OrganizationTable> organizations) {
			this.task = task;
			this.candidates = candidates;
			this.customers = customers;
			this.organizations = organizations;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {
			// With no candidates nothing is copied, but the loading dialog is still closed below.
			if (!candidates.isEmpty()) {
				this.task.activity.customerList.setCandidates(candidates);
				
				if (!customers.isEmpty()) {
					// This relies on LoadShippersTask having placed fresh lists on the activity
					// before posting.
					this.task.activity.customers.clear();
					this.task.activity.customers.addAll(customers);
				}
				if (!organizations.isEmpty()) {
					this.task.activity.organizations.clear();
					this.task.activity.organizations.addAll(organizations);
				}
			}
			if (this.task.activity.loadingDialog != null && this.task.activity.loadingDialog.isShowing()) {
				this.task.activity.loadingDialog.dismiss();
				this.task.activity.loadingDialog = null;
			}
		}
		
	}
