/*
 * Wraps the activity's refreshList call in a Runnable so it can be scheduled or posted.
 */
package com.zalronix.remotemanager;

class ContactListRefreshRunnable implements Runnable {
	
	final ContactListActivity activity;
	
	ContactListRefreshRunnable(ContactListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.refreshList();
	}

}
