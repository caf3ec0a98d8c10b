/*
 * Runs after the attributes are saved and opens the user selection screen for a result, whatever
 * the save outcome.
 */
package com.zalronix.remotemanager;

import android.content.Intent;

class UserPickCallback implements ResultCallback {
	UserPickCallback(final UserPickClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onResult(boolean success, String errorMessage) {
		final Intent intent = new Intent(parent.activity.getContext(), DynamicFormSelectUserActivity.class);
		// 1001 comes back as the request code in the activity's onActivityResult.
		parent.activity.startActivityForResult(intent, 1001);
	}

	private final UserPickClickListener parent;
}
