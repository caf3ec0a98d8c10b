package com.zalronix.remotemanager;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the contact list by the search box text after each change.
 */
class ContactSearchWatcher implements TextWatcher {
	
	final ContactListActivity activity;
	
	ContactSearchWatcher(ContactListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.filter(s.toString());
	}

}
