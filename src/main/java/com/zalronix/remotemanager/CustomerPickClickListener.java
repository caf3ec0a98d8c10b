/*
 * Click handler for a customer field: re-enables the attribute, records which attribute type is
 * being entered, then saves before CustomerPickCallback opens the picker.
 */
package com.zalronix.remotemanager;

import android.view.View;

class CustomerPickClickListener implements View.OnClickListener {
	CustomerPickClickListener(final DynamicFormActivity activity, final DynamicFormState item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		// A negative id is flipped positive, e.g. -12 becomes 12.
		if (item.attribute.getId() < 0) {
			item.attribute.setId(-item.attribute.getId());
		}
		item.attribute.setDisabled(false);
		activity.mEnterAttributeTypeId = item.templateAttributeType.getId();
		activity.saveAttributes(new CustomerPickCallback(this));
	}

	final DynamicFormActivity activity;
	final DynamicFormState item;
}
