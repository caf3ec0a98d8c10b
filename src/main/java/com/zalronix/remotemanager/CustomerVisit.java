/*
 * Holds one parsed customer entry: its name and its last visit time in milliseconds, where zero or
 * less means not visited.
 */
package com.zalronix.remotemanager;

class CustomerVisit {
	final SuoDingCustomerListActivity activity;
	
	CustomerVisit(SuoDingCustomerListActivity activity) {
		this.activity = activity;
	}
	
	public String name;
	public long lastVisitTime;
}
