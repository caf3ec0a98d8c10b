/*
 * Click handler that opens a sub-form: re-enables the attribute, writes it straight to the local
 * database when its id was negative or it was disabled, then saves all attributes so
 * SubFormLaunchCallback can open the sub-form.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.DynamicFormAttributeTable;

class SaveAndOpenSubFormClickListener implements View.OnClickListener {
	SaveAndOpenSubFormClickListener(final DynamicFormActivity activity, final DynamicFormState item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		// Computed before the id and flag change below; true when the id is negative or the
		// attribute is disabled.
		final boolean needsSave = !(item.attribute.getId() >= 0 && !item.attribute.getDisabled());
		if (item.attribute.getId() < 0) {
			item.attribute.setId(-item.attribute.getId());
		}
		item.attribute.setDisabled(false);
		if (needsSave) {
			try {
				// Any exception is caught here and saveAttributes still runs next.
				activity.getDatabaseHelper().getTableDao(DynamicFormAttributeTable.class).createOrUpdate(item.attribute);
			} catch (Exception exception) {
			}
		}
		activity.mEnterAttributeTypeId = item.templateAttributeType.getId();
		activity.saveAttributes(new SubFormLaunchCallback(this));
	}

	final DynamicFormActivity activity;
	final DynamicFormState item;
}
