/*
 * Formats a landline number as it is typed on the customer edit screen. A first digit other than 0
 * is rejected, and a dash is inserted after the area code.
 */
package com.zalronix.remotemanager;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class PhoneNumberTextWatcher implements TextWatcher {
	
	final CustomerInfoEditActivity activity;
	
	private boolean formatting;
	
	PhoneNumberTextWatcher(CustomerInfoEditActivity activity) {
		this.activity = activity;
	}
	
	// While typing, inserts the dash after the area code (3 digits for 01x/02x, else 4).
	@Override
	public void afterTextChanged(Editable s) {
		if (!formatting)
			return;
		
		String phoneNumber = s.toString();
		if (1 == phoneNumber.length()) {
			if (!phoneNumber.startsWith("0")) {
				activity.showToast("电话区号必须以0开头", Toast.LENGTH_SHORT);
				activity.contactPhoneEdit.setText(null);
				return;
			} else {
				return;
			}
		} else if (2 == phoneNumber.length()) {
			if (phoneNumber.startsWith("01")) {
				// Typing "01" becomes "010-"; the append re-enters this method with length 4,
				// where the existing dash prevents a second insert.
				s.append("0-");
				return;
			} else {
				return;
			}
		} else if (3 == phoneNumber.length()) {
			if (phoneNumber.startsWith("02")) {
				s.append("-");
				return;
			} else {
				return;
			}
		} else if (4 == phoneNumber.length()) {
			if (phoneNumber.startsWith("01") || phoneNumber.startsWith("02")) {
				if (!phoneNumber.endsWith("-"))
					s.insert(3, "-");
				return;
			} else {
				// "0571" becomes "0571-", and the nested call at length 5 finds the dash and
				// leaves it alone.
				s.append("-");
				return;
			}
		} else if (5 == phoneNumber.length()) {
			if (phoneNumber.startsWith("01") || phoneNumber.startsWith("02")) {
				return;
			} else if (!phoneNumber.endsWith("-"))
				s.insert(4, "-");
			return;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Formatting runs only when characters are inserted, so deleting a dash does not put it
		// back.
		formatting = after > 0;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		return;
	}
}
