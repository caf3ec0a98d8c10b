/*
 * Runs once the activity has saved its attributes and opens the customer selection screen for a
 * result, whether or not the save succeeded.
 */
package com.zalronix.remotemanager;

import android.content.Intent;

class CustomerPickCallback implements ResultCallback {
	CustomerPickCallback(final CustomerPickClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onResult(boolean success, String errorMessage) {
		final Intent intent = new Intent(parent.activity.getContext(), DynamicFormSelectCustomerActivity.class);
		// 1003 comes back as the request code in the activity's onActivityResult.
		parent.activity.startActivityForResult(intent, 1003);
	}

	private final CustomerPickClickListener parent;
}
