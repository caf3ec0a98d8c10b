/*
 * Click handler for a user field: re-enables the attribute, records the attribute type being
 * entered, and saves before UserPickCallback opens the picker.
 */
package com.zalronix.remotemanager;

import android.view.View;

class UserPickClickListener implements View.OnClickListener {
	UserPickClickListener(final DynamicFormActivity activity, final DynamicFormState item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		// A negative id is made positive, e.g. -3 becomes 3.
		if (item.attribute.getId() < 0) {
			item.attribute.setId(-item.attribute.getId());
		}
		item.attribute.setDisabled(false);
		activity.mEnterAttributeTypeId = item.templateAttributeType.getId();
		activity.saveAttributes(new UserPickCallback(this));
	}

	final DynamicFormActivity activity;
	final DynamicFormState item;
}
